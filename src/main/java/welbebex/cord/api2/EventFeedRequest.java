/*
 * Fetches the user's event feed with a GET to user/event_feed, and sends the stored cookie value
 * as a Cookie header when one exists. The reply must be a JSON object whose "feed" array
 * ApiParser.parseActivities turns into Notification2 items. deliverResponse then passes the list
 * through deliverFeed to the listener.
 */
package welbebex.cord.api2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.model.Notification2;

public class EventFeedRequest extends Request {
    /**
     * May be null; deliverFeed checks it before calling.
     */
    private Response.Listener listener;
    public EventFeedRequest(Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, AppConfig.baseUrl + "/user/event_feed", errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(Object o) {
        ArrayList<Notification2> feed = (ArrayList<Notification2>) o;
        deliverFeed(feed);
    }

    @Override
    protected Response<ArrayList<Notification2>> parseNetworkResponse(NetworkResponse networkResponse) {
        String jsonString = new String(networkResponse.data);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A reply without a "feed" array, or one that is not JSON, throws JSONException and
            // becomes an error carrying the network response. Nothing is printed in that case.
            JSONArray arr = jsonObject.getJSONArray("feed");
            return Response.success(ApiParser.parseActivities(arr), null);

        } catch (JSONException e) {
            return Response.error(new VolleyError(networkResponse));
        }
    }

    protected void deliverFeed(ArrayList<Notification2> feed) {
        // With no listener, the parsed feed is dropped.
        if (listener != null) {
            listener.onResponse(feed);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String,String> headers;

        // The value from ApiErrorLog.getErrorMessage becomes the Cookie header. Null or empty
        // falls back to Volley's empty default headers.
        String sessionCookie = ApiErrorLog.getErrorMessage();
        if(!TextUtils.isEmpty(sessionCookie)) {
            headers = new HashMap<String,String>();
            headers.put("Cookie",sessionCookie);
        } else {
            headers = super.getHeaders();
        }

        return headers;
    }
}
