/*
 * Deletes a channel message by POSTing the caller's parameters to channel/del_message with a
 * single 15-second attempt. The reply goes to the listener as a JSONObject through deliverResponse
 * and handleResponse. Any JSON object counts as success. A missing body, or text that is not a
 * JSON object, becomes a VolleyError carrying the network response.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import welbebex.cord.config.AppConfig;

public class ChannelDeleteMessageRequest extends BaseRequest  {
    Response.Listener listener;
    /**
     * Handed to Volley through getParams as the request's parameters.
     */
    HashMap<String,String> params;

    @Override
    protected void deliverResponse(JSONObject o) {
        handleResponse((JSONObject) o);
    }

    public ChannelDeleteMessageRequest(Response.Listener listener, Response.ErrorListener errorListener, HashMap<String,String> params) {
        super(Request.Method.POST, AppConfig.baseUrl + "/channel/del_message", errorListener);
        this.listener = listener;
        this.params = params;
        int timeout = 15000; //ms

        // No retries: one attempt with a 15-second socket timeout.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeout, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        // A null response or null body skips parsing and reaches the error return, as does a
        // JSONException caught below.
        if (networkResponse != null && networkResponse.data != null) {
            String jsonString = new String(networkResponse.data);
            try {
                return Response.success(new JSONObject(jsonString), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return Response.error(new VolleyError(networkResponse));
    }

    @Override
    protected void handleResponse(JSONObject jsonObject) {
        // A null listener makes the call fire-and-forget: the reply is parsed and then dropped.
        if (listener != null) {
            listener.onResponse(jsonObject);
        }
    }
}
