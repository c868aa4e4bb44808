/*
 * Posts a prebuilt byte body to any URL at high priority and turns the JSON reply into a string
 * through ApiParser.parseLink, which the listener receives; the Cookie header comes from
 * TextRequest.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyStringRequest extends TextRequest {

    Response.Listener listener;
    byte[] body;

    @Override
    protected void deliverResponse(String response) {
        deliverString((String)response);
    }

    public BodyStringRequest(String url,
                              Response.Listener listener,
                              Response.ErrorListener errorListener,
                              byte[] body) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.body = body;
        // 15-second timeout and no retries; the backoff multiplier of 1 has no effect with zero
        // retries.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data);
        try {
            // The null cache entry keeps Volley from caching the result; a reply that is not a
            // JSON object falls through to the error below.
            return Response.success(ApiParser.parseLink(new JSONObject(parsed)), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Response.error(new VolleyError(response));
    }

    @Override
    protected void deliverString(String string) {
        // The listener is called without a null check, so one must be supplied.
        listener.onResponse(string);
    }

}
