/*
 * Flags a message by POSTing a JSON body, built from a message id and a target id, to channel/flag
 * with one 15-second attempt. The body is built once in the constructor and getBody returns it.
 * The reply is parsed into a JSONObject and passed through deliverResponse and handleResponse to
 * the listener.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import welbebex.cord.config.AppConfig;

public class ChannelFlagRequest extends BaseRequest {
    Response.Listener listener;
    byte[] body;

    @Override
    protected void deliverResponse(JSONObject o) {
        JSONObject response = (JSONObject)o;
        handleResponse(response);
    }

    public ChannelFlagRequest(Response.Listener listener, Response.ErrorListener errorListener, String msgId, String targetId) {
        super(Request.Method.POST, AppConfig.baseUrl + "/channel/flag", errorListener);
        this.listener = listener;

        // Both ids are sent as JSON numbers. For example, msgId "42" and targetId "7" give
        // {"message_id":42,"target_id":7}. A non-numeric id throws NumberFormatException out of
        // the constructor, because only JSONException is caught here.
        JSONObject json = new JSONObject();
        try {
            json.put("message_id", Long.parseLong(msgId));
            json.put("target_id", Long.parseLong(targetId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        body = json.toString().getBytes();

        int timeout = 15000; //ms
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeout, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        // A null response or body, or text that is not a JSON object, falls through to the error
        // return.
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
    protected VolleyError parseNetworkError(VolleyError error) {
        // Returns the superclass result with nothing added.
        return super.parseNetworkError(error);
    }

    @Override
    protected void handleResponse(JSONObject object) {
        // With no listener, the parsed reply is dropped.
        if (listener != null) {
            listener.onResponse(object);
        }

    }
}
