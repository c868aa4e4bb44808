/*
 * Looks up a user by identifier with a GET to /user/lookup and delivers the user wrapped in a
 * SyncItem. parseNetworkResponse parses the JSON object body with ApiParser.parseUser and sets it
 * as the item's contact. It also attaches an empty ChannelLoadResult as the item's channel.
 * deliverResponse casts the item into deliverUserLookup, which calls the listener if one was
 * given. When a session value is stored, it is sent as the only header, Cookie.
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
import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.contacts2.SyncItem;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLookupRequest extends Request {
    private Response.Listener callback;

    protected void deliverUserLookup(SyncItem response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public UserLookupRequest(Response.Listener listener, Response.ErrorListener errorListener,
                                String identifier){
        // The identifier goes in as target_id without change, so "abc" gives
        // /user/lookup?target_id=abc.
        super(0, String.format(AppConfig.baseUrl + "/user/lookup?target_id=%s", identifier),
                errorListener);
        this.callback = listener;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(15 * 1000, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    protected Response<SyncItem> parseNetworkResponse(NetworkResponse response) {
        SyncItem syncItem;
        UserData userData;

        String jsonString = new String(response.data);
        try {
            JSONObject responseObject = new JSONObject(jsonString);
            userData = ApiParser.parseUser(responseObject);

            // The item is built from the user alone, since no messages come with this response.
            syncItem = new SyncItem();
            syncItem.contact = userData;

            ArrayList<SyncMessage> channels = new ArrayList<SyncMessage>();
            ArrayList<UserData> channelRefs = new ArrayList<UserData>();
            // An empty result with empty lists and timestamp 0, so code reading syncItem.channel
            // gets empty lists rather than null fields.
            ChannelLoadResult channelLoadResult = new ChannelLoadResult();
            channelLoadResult.channels = channels;
            channelLoadResult.channelRefs = channelRefs;
            channelLoadResult.timestamp = 0;
            syncItem.channel = channelLoadResult;
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object fails here, and no SyncItem is delivered.
            return Response.error(new VolleyError(response));
        }

        // A null cache entry keeps Volley from caching the lookup.
        return Response.success(syncItem, null);
    }

    @Override
    protected void deliverResponse(Object response) {

        deliverUserLookup((SyncItem)response);

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> params;
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            params = new HashMap<String, String>();

            params.put("Cookie", ApiErrorLog.getErrorMessage());

        }else{
            params = super.getHeaders();
        }

        return params;
    }
}
