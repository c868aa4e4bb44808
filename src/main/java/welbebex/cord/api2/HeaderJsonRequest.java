/*
 * Posts form parameters to any URL at high priority and delivers the reply as a JSONObject; it
 * logs the status code of failed calls and is the base for SessionJsonRequest, which adds cookie
 * handling on top.
 */
package welbebex.cord.api2;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderJsonRequest extends BaseRequest {
    Response.Listener<JSONObject> listener;
    Map<String, String> params;

    @Override
    protected void deliverResponse(JSONObject response) {
        handleResponse((JSONObject)response);
    }

    public HeaderJsonRequest(String url,
                         Response.Listener listener,
                         Response.ErrorListener errorListener,
                         Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.params = params;
        // 15-second timeout and no retries, so Volley never sends the POST a second time.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
    }

    @Override
    protected Map<String, String> getParams() {
        // Handed to Volley as the POST's form parameters, exactly as the caller built them.
        return params;
    }

    @Override
    public Priority getPriority() {
        // Volley takes higher-priority requests first among those waiting in its queue.
        return Priority.HIGH;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        String parsed = new String(response.data);
        try {
            return Response.success(new JSONObject(parsed), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Bodies that are not a JSON object end here and go to the error listener with the raw
        // response.
        return Response.error(new VolleyError(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Timeouts and connection errors carry no networkResponse, so only HTTP replies log a
        // status; the error is returned unchanged.
        if (volleyError != null && volleyError.networkResponse != null) {
            Log.e("Error", "Parsenetwork error " + volleyError.networkResponse.statusCode);
        }
        return volleyError;
    }

    @Override
    protected void handleResponse(JSONObject jsonObject) {
        if (this.listener != null) {
            this.listener.onResponse(jsonObject);
        }
    }
}
