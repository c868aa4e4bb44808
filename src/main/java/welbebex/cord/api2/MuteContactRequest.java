package welbebex.cord.api2;

import com.a.a.w;
import com.a.a.x;

import welbebex.cord.config.AppConfig;
import welbebex.cord.model.UserData;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutes a contact by POSTing params as form fields and delivers the user.
 */
public class MuteContactRequest extends CookieUserRequest {
    private x listener;
    private Map<String, String> params;

    public MuteContactRequest(x listener, w errorListener, HashMap<String, String> params) {
        super(1, AppConfig.baseUrl + "/contact/mute", errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> n() {
        // The caller's map is sent directly.
        return params;
    }

    @Override
    protected void b(UserData response) {
        deliverUser(response);
    }

    @Override
    protected void deliverUser(UserData user) {
        // A null listener drops the parsed user.
        if (listener != null) {
            listener.a(user);
        }
    }
}
