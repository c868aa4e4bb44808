package welbebex.cord.api2;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.m;
import com.a.a.q;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.api.ApiErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginRequest extends BaseRequest {
    private x listener;
    private byte [] body;

    public GoogleLoginRequest(x listener, w errorListener, byte[] body ) {
        // Method 1 is POST, and the raw body is sent as given.
        super(1, welbebex.cord.config.AppConfig.baseUrl + "/user/google", errorListener);
        // Single attempt with a 15000 ms timeout, with no retries.
        a( new f( 15000, 0, 1 ) );
        this.listener = listener;
        this.body = body;
    }

    @Override
    public q s() {
        return q.HIGH;
    }

    @Override
    public byte[] q() {
        return body;
    }

    @Override
    protected v<JSONObject> a(m response) {
        String jsonString = new String(response.b);
        JSONObject result;
        try {
            result = new JSONObject(jsonString);
            // The Set-Cookie header is copied into the JSON under the shared-preferences key, so
            // the listener receives the session cookie along with the payload.
            result.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", response.c.get("Set-Cookie"));
            // Stores the cookie that BaseRequest later sends as the Cookie header on every
            // request.
            ApiErrorLog.setErrorMessage(response.c.get("Set-Cookie"));
        } catch (JSONException e) {
            e.printStackTrace();
            return v.a( new ac(response) );
        }
        return v.a(result, null);
    }

    @Override
    protected ac a(ac volleyError) {
        // Network failures without a response carry no body, so there is nothing to log.
        if (volleyError.a != null && volleyError.a.b != null) {
            String errorResponse = new String(volleyError.a.b);
            ApiErrorLog.logError(errorResponse);
        }

        return super.a(volleyError);
    }

    @Override
    protected void b(JSONObject response) {
        handleResponse(response);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        if (listener != null) {
            listener.a(response);
        }
    }
}
