/*
 * Posts the caller's form parameters to the group leave endpoint. Any successful HTTP reply is
 * treated as success without reading its body. Server error bodies are logged before Volley's
 * normal error handling.
 */
package welbebex.cord.api2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiErrorLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeaveGroupRequest extends BaseRequest {
    private Response.Listener listener;
    private HashMap<String, String> params;

    public LeaveGroupRequest(Response.Listener listener, Response.ErrorListener errorListener, HashMap<String, String> params) {
        // Method 1 is POST, so params are form-encoded.
        super(1, welbebex.cord.config.AppConfig.baseUrl + "/group/leave", errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Null or empty params send no body.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // The body is ignored: the listener receives null on success, never a parsed object.
        return Response.success(null, null);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Logs only when an error body was actually returned.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            String errorResponse = new String(volleyError.networkResponse.data);
            ApiErrorLog.logError(errorResponse);
        }

        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        handleResponse(response);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        // A null listener drops the result.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
