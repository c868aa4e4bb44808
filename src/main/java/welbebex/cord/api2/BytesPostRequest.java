/*
 * POSTs raw bytes to any URL the caller gives, with high queue priority and a single attempt. The
 * reply is parsed as a JSON object and delivered to the listener through deliverResponse and
 * handleResponse. Any reply that is not a JSON object becomes a VolleyError carrying the network
 * response.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class BytesPostRequest extends BaseRequest  {
    byte[] body;
    Response.Listener listener;

    @Override
    protected void deliverResponse(JSONObject o) {
        handleResponse((JSONObject) o);
    }

    public BytesPostRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, byte[] body) {
        super(Request.Method.POST, url, errorListener);
        this.listener = listener;
        this.body = body;
        int timeout = 15000; //ms

        // The 15-second socket timeout, 0 retries and a backoff multiplier of 1.0 mean one attempt
        // only, so a slow server produces a timeout error rather than a resend.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeout, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    public Priority getPriority() {
        // Volley takes HIGH requests off the queue ahead of NORMAL and LOW ones that are waiting
        // at the same time.
        return Priority.HIGH;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        String jsonString = new String(networkResponse.data);
        try {
            // Any well-formed JSON object counts as success, whatever its keys; there is no check
            // for a "success" field here.
            return Response.success(new JSONObject(jsonString), null);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(networkResponse));
        }
    }

    @Override
    protected void handleResponse(JSONObject jsonObject) {
        listener.onResponse(jsonObject);
    }
}
