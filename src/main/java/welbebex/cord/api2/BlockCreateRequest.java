/*
 * Sends a byte body given by the caller as a JSON POST to the block/create endpoint and hands the
 * parsed reply to a listener. Volley reads getBody and getBodyContentType to build the request. It
 * calls parseNetworkResponse on a worker thread to turn the reply into a JSONObject or an error.
 * It then calls deliverResponse, which passes the result through handleResponse to the listener.
 */
package welbebex.cord.api2;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import welbebex.cord.config.AppConfig;

public class BlockCreateRequest extends BaseRequest  {
    /**
     * Receives the parsed reply, or null when the body was empty or "null". It is called without a
     * null check.
     */
    private Response.Listener listener;
    /**
     * getBody returns this array as it is each time it is called, so a change made before the
     * request is sent takes effect.
     */
    public byte[] body;

    @Override
    protected void deliverResponse(JSONObject o) {
        handleResponse((JSONObject) o);
    }

    public BlockCreateRequest(Response.Listener listener, Response.ErrorListener errorListener, byte[] body) {
        super(Request.Method.POST, AppConfig.baseUrl + "/block/create", errorListener);
        this.listener = listener;
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        String jsonString = new String(networkResponse.data);

        // An empty or "null" body counts as success without a result
        if (TextUtils.isEmpty(jsonString) || (!TextUtils.isEmpty(jsonString) && jsonString.equals("null"))) {
            // A null cache entry means Volley keeps no cached copy of this result.
            return Response.success(null, null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // A parsed object is a success only if it has a "success" key, whatever its value.
                // So {"success":false} succeeds, while {"error":"x"} or malformed JSON falls
                // through to the error below.
                if (jsonObject.has("success")) {
                    return Response.success(jsonObject, null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return Response.error(new VolleyError(networkResponse));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        if (error.networkResponse != null) {
            // Logs the raw server body first, then returns whatever the superclass handling
            // produces.
            Log.e("Dialer error", "errorresponse: " + new String(error.networkResponse.data));
        }

        return super.parseNetworkError(error);
    }

    @Override
    protected void handleResponse(JSONObject jsonObject) {
        listener.onResponse(jsonObject);
    }
}
