/*
 * Creates a channel by POSTing the caller's parameters as form fields to the channel/create
 * endpoint, and sends a Cookie header when a stored value exists. Volley builds the body from
 * getParams and the headers from getHeaders. It parses the reply on a worker thread into a Channel
 * with ApiParser.parseChannel, then calls deliverResponse, which passes the Channel through
 * deliverChannel to the listener. The class extends Volley's Request directly rather than
 * BaseRequest.
 */
package welbebex.cord.api2;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.CordApplication;
import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.channels.Channel;
import welbebex.cord.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelCreateRequest extends Request {
    private Response.Listener listener;
    /**
     * Because getBody is not overridden, Volley encodes this map as an
     * application/x-www-form-urlencoded body; a null or empty map sends no body.
     */
    private HashMap<String,String> params;

    @Override
    protected void deliverResponse(Object o) {
        Channel channel = (Channel) o;
        deliverChannel(channel);
    }

    public ChannelCreateRequest(Response.Listener listener, Response.ErrorListener errorListener, HashMap<String,String> params) {
        super(Request.Method.POST, AppConfig.baseUrl + "/channel/create", errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Response<Channel> parseNetworkResponse(NetworkResponse networkResponse) {
        String jsonString = new String(networkResponse.data);

        // An empty reply is a success with a null Channel, so the listener has to accept null.
        if (TextUtils.isEmpty(jsonString)) {
            return Response.success(null, null);
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A reply that is not a JSON object throws JSONException and becomes an error below
            // instead.
            return Response.success(ApiParser.parseChannel(jsonObject), null);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(networkResponse));
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        if (error.networkResponse != null) {
            String err = new String(error.networkResponse.data);

            // The error body is decoded every time but logged only when
            // CordApplication.hockeyEnabled is set.
            if (CordApplication.hockeyEnabled) {
                Log.e("error", "errorresponse: " + err);
            }
        }

        return super.parseNetworkError(error);
    }

    protected void deliverChannel(Channel channel) {
        // With no listener, the parsed channel is dropped.
        if (listener != null) {
            listener.onResponse(channel);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String,String> headers;

        // Whatever ApiErrorLog.getErrorMessage returns is sent as the Cookie header. When it is
        // null or empty, Volley's default headers are used instead, and they are empty.
        String sessionCookie = ApiErrorLog.getErrorMessage();
        if(!TextUtils.isEmpty(sessionCookie)) {
            // A fresh map, so Cookie is the only header this request adds.
            headers = new HashMap<String,String>();
            headers.put("Cookie",sessionCookie);
        } else {
            headers = super.getHeaders();
        }

        return headers;
    }
}
