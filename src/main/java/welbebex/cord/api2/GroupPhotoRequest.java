/*
 * Posts the caller's form parameters to the group photo endpoint. The reply is parsed by the
 * inherited CookieUserRequest code and delivered as a UserData to the listener.
 */
package welbebex.cord.api2;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

import java.util.HashMap;
import java.util.Map;

public class GroupPhotoRequest extends CookieUserRequest {
    private Response.Listener listener;
    private Map<String, String> params;

    public GroupPhotoRequest(Response.Listener listener, Response.ErrorListener errorListener, HashMap<String, String> params) {
        // Method 1 is POST, so params become a form body.
        super(1, welbebex.cord.config.AppConfig.baseUrl + "/group/photo", errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Null or empty params post no body.
        return params;
    }

    @Override
    protected void deliverResponse(UserData response) {
        deliverUser(response);
    }

    @Override
    protected void deliverUser(UserData user) {
        // A null listener drops the result.
        if (listener != null) {
            listener.onResponse(user);
        }
    }
}
