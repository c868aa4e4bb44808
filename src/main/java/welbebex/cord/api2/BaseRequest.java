package welbebex.cord.api2;

import android.text.TextUtils;

import com.a.a.m;
import com.a.a.o;
import com.a.a.v;
import com.a.a.w;

import welbebex.cord.api.ApiErrorLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Common base for JSON requests that attaches the stored session cookie.
 */
public class BaseRequest extends o<JSONObject> {

    public BaseRequest(int method, String url, w errorListener) {
        super(method, url, errorListener);
    }

    // Sends the stored session cookie when one is available
    @Override
    public Map<String, String> i() {
        Map<String, String> headers = null;

        // An empty or null cookie falls back to the parent headers, so no Cookie header is sent.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            headers = new HashMap<String, String>();
            headers.put("Cookie", ApiErrorLog.getErrorMessage());
        } else {
            headers = super.i();
        }
        return headers;
    }

    @Override
    protected v<JSONObject> a(m response) {
        // Subclasses must override this. Returning null here gives no result.
        return null;
    }

    @Override
    protected void b(JSONObject response) {
        handleResponse(response);
    }

    /**
     * No-op by default. Subclasses deliver to their listener here.
     */
    protected void handleResponse(JSONObject response) {
    }
}
