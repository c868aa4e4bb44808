/*
 * Generic GET whose entire response body must be a JSON array. The parsed array goes to the
 * caller's listener through onArrayReceived, and any other body becomes a VolleyError for the
 * error listener. The timeout and priority match the other requests in this package: 15 seconds,
 * no retries, HIGH.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends CookieJsonArrayRequest {
    Response.Listener listener;
    Map<String, String> headers;

    @Override
    protected void deliverResponse(Object response) {
        // Volley hands back the object built by parseNetworkResponse, and this class builds only a
        // JSONArray on success.
        onArrayReceived((JSONArray) response);
    }

    public JsonArrayRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, Map<String, String> headers) {
        super(0, url, errorListener);
        this.listener = listener;
        this.headers = headers;
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

        String jsontext = new String(response.data);
        try {
            JSONArray jsonarray = new JSONArray(jsontext);
            // No cache entry is attached, so the reply is not stored in Volley's cache.
            return Response.success(jsonarray, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when the body is malformed JSON or its top level is not an array.
        return Response.error(new VolleyError(response));

    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void onArrayReceived(JSONArray response) {
        listener.onResponse(response);
    }
}
