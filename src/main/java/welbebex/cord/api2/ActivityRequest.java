/*
 * Fetches the user's activity feed with a GET to the base URL's /user/activity path and turns the
 * JSON array reply into a ChannelLoadResult. Volley calls getHeaders before sending, then
 * parseNetworkResponse on a worker thread, then deliverResponse, which passes through a() to the
 * caller's listener. Failures go through parseNetworkError, which logs any error body before the
 * default handling. The UserData given to the constructor is held for the life of the request and
 * passed to ApiParser.parseMessages along with the parsed array.
 */
package welbebex.cord.api2;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityRequest extends Request {
    private Response.Listener listener;
    private UserData contacts;

    @Override
    protected void deliverResponse(Object response) {
        a((ChannelLoadResult) response);
    }

    public ActivityRequest(Response.Listener listener, Response.ErrorListener errorListener, UserData hash) {
        // Method 0 is Volley's GET.
        super(0, AppConfig.baseUrl + "/user/activity", errorListener);
        this.listener = listener;
        this.contacts = hash;
        // Timeout of 15 seconds, zero retries and a backoff multiplier of 1.0, so a timed-out
        // request fails at once instead of being sent again.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
    }

    @Override
    protected Response<ChannelLoadResult> parseNetworkResponse(NetworkResponse response) {
        // Decodes the body with the platform default charset.
        String jsontext = new String(response.data);
        ArrayList<SyncMessage> messages = new ArrayList<SyncMessage>();
        ChannelLoadResult loadResult = new ChannelLoadResult();
        // An empty body counts as success with an empty channels list rather than as a parse
        // error.
        if(TextUtils.isEmpty(jsontext)) {

            loadResult.channels = messages;
            // A null cache entry means Volley stores nothing for this reply.
            return Response.success(loadResult, null);
        }
        try {
            JSONArray jsonarray = new JSONArray(jsontext);
            loadResult = ApiParser.parseMessages(jsonarray, contacts);
            return Response.success(loadResult, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when the body is not a valid JSON array; the raw response is wrapped so the
        // error listener can still inspect it.
        return Response.error(new VolleyError(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if(volleyError.networkResponse!= null) {
            Log.e("Activity error","errorresponse: "+ new String(volleyError.networkResponse.data));

        }

        return super.parseNetworkError(volleyError);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When ApiErrorLog returns a non-empty value, it is sent as the Cookie header, and this
        // map replaces the default headers entirely.
        if(!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            Map<String, String> param = new HashMap<>();
            param.put("Cookie", ApiErrorLog.getErrorMessage());
            return param;
        }
        return super.getHeaders();
    }

    protected void a(ChannelLoadResult response) {
        listener.onResponse(response);
    }
}
