package welbebex.cord.api2;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

import java.util.HashMap;
import java.util.Map;

/**
 * Updates a group by POSTing params as form fields. Response parsing is left to CookieUserRequest.
 */
public class UpdateGroupRequest extends CookieUserRequest {
    private Response.Listener listener;
    private Map<String, String> params;

    public UpdateGroupRequest(Response.Listener listener, Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(1, welbebex.cord.config.AppConfig.baseUrl + "/group/update", errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // The caller's map is returned as is, so changes made after construction still reach the
        // request.
        return params;
    }

    @Override
    protected void deliverResponse(UserData response) {
        deliverUser(response);
    }

    @Override
    protected void deliverUser(UserData user) {
        if (listener != null) {
            listener.onResponse(user);
        }
    }
}
