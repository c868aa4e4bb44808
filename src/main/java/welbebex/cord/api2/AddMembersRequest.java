package welbebex.cord.api2;

import com.a.a.ac;
import com.a.a.m;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds members by POSTing the raw body and delivers the parsed user.
 */
public class AddMembersRequest extends CookieUserRequest {
    private x listener;
    private byte[] body;

    public AddMembersRequest(x listener, w errorListener, byte[] body) {
        super(1, welbebex.cord.config.AppConfig.baseUrl + "/group/add_members", errorListener);
        this.listener = listener;
        this.body = body;
    }

    @Override
    public byte[] q() {
        return body;
    }

    @Override
    protected v<UserData> a(m response) {
        String jsonString = new String(response.b);
        UserData result;
        try {
            JSONObject jsonResponse = new JSONObject(jsonString);
            // Places the session cookie in the JSON so parseUser receives it with the user.
            jsonResponse.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", response.c.get("Set-Cookie"));
            // Updates the cookie that BaseRequest sends with later requests.
            ApiErrorLog.setErrorMessage(response.c.get("Set-Cookie"));
            result = ApiParser.parseUser(jsonResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure becomes an error instead of a null user.
            return v.a( new ac(response) );
        }
        return v.a(result, null);
    }

    @Override
    protected ac a(ac volleyError) {
        // Only errors that carry a response body are inspected.
        if (volleyError.a != null && volleyError.a.b != null) {
            String errorResponse = new String(volleyError.a.b);
        }

        return super.a(volleyError);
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
