package welbebex.cord.api2;

import com.a.a.ac;
import com.a.a.m;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.api.ApiErrorLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Leaves a group. Only success or failure matters, so the response body is ignored.
 */
public class LeaveGroupRequest extends BaseRequest {
    private x listener;
    private HashMap<String, String> params;

    public LeaveGroupRequest(x listener, w errorListener, HashMap<String, String> params) {
        super(1, welbebex.cord.config.AppConfig.baseUrl + "/group/leave", errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> n() {
        return params;
    }

    @Override
    protected v<JSONObject> a(m response) {
        // Every non-error response succeeds with a null JSONObject, so listeners must accept null.
        return v.a(null, null);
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
