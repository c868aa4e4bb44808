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
 * Creates a group by POSTing the raw body and returns the parsed user.
 */
public class CreateGroupRequest extends CookieUserRequest {
    private x listener;
    private byte [] body;

    public CreateGroupRequest(x listener, w errorListener, byte[] body) {
        super(1, welbebex.cord.config.AppConfig.baseUrl + "/group/create", errorListener);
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
                // The session cookie is added to the JSON before parsing, so parseUser sees it
                // together with the user fields.
                jsonResponse.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", response.c.get("Set-Cookie"));
                // Replaces the stored cookie that BaseRequest attaches to later requests.
                ApiErrorLog.setErrorMessage(response.c.get("Set-Cookie"));
                result = ApiParser.parseUser(jsonResponse);
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON is reported to the error listener instead of delivering a user.
                return v.a( new ac(response) );
            }
        return v.a(result, null);
    }

    @Override
    protected ac a(ac volleyError) {
        // Only error responses that carry a body are logged.
        if (volleyError.a != null && volleyError.a.b != null) {
            String errorResponse = new String(volleyError.a.b);
            ApiErrorLog.logError(errorResponse);
        }

        return super.a(volleyError);
    }

    @Override
    protected void b(UserData response) {
        deliverUser(response);
    }

    @Override
    protected void deliverUser(UserData user) {
        // A null listener drops the result silently.
        if (listener != null) {
            listener.a(user);
        }
    }
}
