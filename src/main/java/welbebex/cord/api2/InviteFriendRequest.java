/*
 * Posts a caller-built byte body to the channel invite_friend endpoint and delivers the parsed
 * JSON reply to the listener. A reply that is missing or not valid JSON is sent to the error
 * listener instead.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendRequest extends BaseRequest {
    Response.Listener listener;
    private byte[] body;

    public InviteFriendRequest(Response.Listener listener, Response.ErrorListener errorListener, byte[]body) {
        // Method 1 is POST. The payload comes from getBody, so no form parameters are encoded.
        super(1,
                AppConfig.baseUrl + "/channel/invite_friend",
                errorListener);
        this.listener = listener;
        this.body = body;
        // 15000 ms timeout, zero retries, backoff multiplier 1.
        setRetryPolicy( new DefaultRetryPolicy( 15000, 0, 1 ) );
    }

    @Override
    public byte[] getBody() {
        // A null body posts with no payload.
        return body;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // A null response or null data skips straight to the error return.
        if (response != null && response.data != null) {
            String jsonString = new String(response.data);
            try {
                JSONObject data = new JSONObject(jsonString);
                // The null cache entry leaves the reply uncached.
                return Response.success(data, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached after missing data or a JSONException.
        return Response.error(new VolleyError(response));
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        handleResponse(response);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
