/*
 * Posts a map of user fields to the update endpoint at high priority, delivers the JSON object
 * reply to the listener through handleResponse, and sends the body of any failed reply to
 * ApiErrorLog.logError.
 */
package welbebex.cord.api2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdateRequest extends BaseRequest {

    private Response.Listener listener;
    private Map<String, String> params;

    @Override
    protected void deliverResponse(JSONObject response) {
        handleResponse((JSONObject)response);
    }

    public UserUpdateRequest(Response.Listener listener,
                          Response.ErrorListener errorListener,
                          HashMap<String, String> params) {

        super(Method.POST, AppConfig.baseUrl + "/user/update", errorListener);
        this.listener = listener;
        // The caller's map is kept as is and returned by getParams.
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Priority getPriority() {
        // Higher priority moves this request ahead of normal ones still waiting in the queue.
        return Priority.HIGH;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        String parsed = new String(response.data);
        try {
            // Success needs a JSON object body; the null cache entry keeps it out of Volley's
            // cache.
            return Response.success(new JSONObject(parsed), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Response.error(new VolleyError(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Error bodies go to ApiErrorLog.logError; the error itself is returned unchanged rather
        // than through super.
        if (volleyError != null && volleyError.networkResponse != null) {
            ApiErrorLog.logError(new String(volleyError.networkResponse.data));
        }
        return volleyError;
    }

    @Override
    protected void handleResponse(JSONObject jsonObject) {
        // Nothing is delivered when the listener is null.
        if (this.listener != null) {
            this.listener.onResponse(jsonObject);
        }
    }
}
