package welbebex.cord.api2;

import com.a.a.w;
import com.a.a.x;

import welbebex.cord.model.UserData;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the group photo by POSTing params as form fields. Parsing is inherited from
 * CookieUserRequest.
 */
public class GroupPhotoRequest extends CookieUserRequest {
    private x listener;
    private Map<String, String> params;

    public GroupPhotoRequest(x listener, w errorListener, HashMap<String, String> params) {
        super(1, welbebex.cord.config.AppConfig.baseUrl + "/group/photo", errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> n() {
        // Returns the caller's map directly, so later edits affect the request.
        return params;
    }

    @Override
    protected void b(UserData response) {
        deliverUser(response);
    }

    @Override
    protected void deliverUser(UserData user) {
        if (listener != null) {
            listener.a(user);
        }
    }
}
