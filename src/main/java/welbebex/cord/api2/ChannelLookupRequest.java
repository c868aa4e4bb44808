/*
 * Fetches one channel with a GET to /channel/lookup for the given target id and hands it to a
 * typed listener. Volley calls parseNetworkResponse on a worker thread to turn the JSON object
 * body into a Channel through ApiParser. It then calls deliverResponse, which casts the result and
 * passes it to deliverChannel. When a session value is stored, requests carry it as a Cookie
 * header.
 */
package welbebex.cord.api2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.channels.Channel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelLookupRequest extends Request {
    private Response.Listener<Channel> callback;

    /**
     * Skips delivery when no listener was given, so a null listener is allowed.
     */
    protected void deliverChannel(Channel response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public ChannelLookupRequest(Response.Listener<Channel> listener, Response.ErrorListener errorListener,
                                String targetId){
        // Method 0 is Volley's GET. The id goes into the query unchanged, so "abc" yields baseUrl
        // + "/channel/lookup?target_id=abc".
        super(0, String.format(AppConfig.baseUrl + "/channel/lookup?target_id=%s", targetId),
                errorListener);
        this.callback = listener;
        // Sets a 15 000 ms timeout with zero retries, so a slow server fails the request once
        // after 15 s instead of resending it.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(15 * 1000, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    protected Response<Channel> parseNetworkResponse(NetworkResponse response) {
        Channel channel = null;

        String jsonString = new String(response.data);
        try {
            JSONObject responseObject = new JSONObject(jsonString);
            channel = ApiParser.parseChannel(responseObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(response));
        }

        // A null cache entry means Volley stores no copy of this response, so each lookup goes to
        // the network.
        return Response.success(channel, null);
    }

    @Override
    protected void deliverResponse(Object response) {

        deliverChannel((Channel)response);

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> params;
        // Any non-empty stored value replaces the default headers with a map holding only Cookie.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            params = new HashMap<String, String>();

            params.put("Cookie", ApiErrorLog.getErrorMessage());

        }else{
            params = super.getHeaders();
        }

        return params;
    }
}
