/*
 * Posts the caller's form parameters to the contact mute endpoint. Response parsing is inherited
 * from CookieUserRequest, and the resulting UserData reaches the listener through deliverUser.
 */
package welbebex.cord.api2;

import com.android.volley.Response;

import welbebex.cord.config.AppConfig;
import welbebex.cord.model.UserData;

import java.util.HashMap;
import java.util.Map;

public class MuteContactRequest extends CookieUserRequest {
    private Response.Listener listener;
    private Map<String, String> params;

    public MuteContactRequest(Response.Listener listener, Response.ErrorListener errorListener, HashMap<String, String> params) {
        // Method 1 is POST, so params are form-encoded.
        super(1, AppConfig.baseUrl + "/contact/mute", errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Null or empty params send no body.
        return params;
    }

    @Override
    protected void deliverResponse(UserData response) {
        deliverUser(response);
    }

    @Override
    protected void deliverUser(UserData user) {
        // With no listener the user is dropped.
        if (listener != null) {
            listener.onResponse(user);
        }
    }
}
