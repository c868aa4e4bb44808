/*
 * Posts the caller's parameter map to the user birthday endpoint and passes the resulting UserData
 * to the listener; parsing the reply is inherited, since this class does not override
 * parseNetworkResponse.
 */
package welbebex.cord.api2;

import com.android.volley.Response;

import welbebex.cord.config.AppConfig;
import welbebex.cord.model.UserData;

import java.util.HashMap;
import java.util.Map;

public class BirthdayRequest extends CookieUserRequest {

    private Response.Listener listener;
    private Map<String, String> params;

    @Override
    protected void deliverResponse(UserData response) {
        // Routed through deliverUser, which skips the callback when no listener was given.
        deliverUser((UserData)response);
    }

    public BirthdayRequest(Response.Listener listener,
                              Response.ErrorListener errorListener,
                              HashMap<String, String> params) {

        super(Method.POST, AppConfig.baseUrl + "/user/birthday", errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // The caller's map is returned as stored, so it supplies the POST parameters exactly as
        // built.
        return params;
    }

    @Override
    protected void deliverUser(UserData user) {
        if (listener != null) {
            listener.onResponse(user);
        }
    }
}
