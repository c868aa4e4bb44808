/*
 * Fetches the user's favorites with a GET to /user/favorites and delivers them as a
 * ChannelLoadResult. parseNetworkResponse gives the JSON array body and the UserData passed to the
 * constructor to ApiParser.parseMessages. deliverResponse casts the result into deliverFavorites,
 * which calls the listener. Error bodies are logged under the tag Favorites error, and a non-empty
 * stored session value is sent alone as the Cookie header.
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

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class FavoritesRequest extends Request {
    /**
     * deliverFavorites calls this without a null check, so a listener is required.
     */
    private Response.Listener callback;
    /**
     * Handed to ApiParser.parseMessages with every parsed body.
     */
    private UserData user;

    protected void deliverFavorites(ChannelLoadResult response) {
        callback.onResponse(response);
    }

    public FavoritesRequest(Response.Listener listener, Response.ErrorListener errorListener,
                                  UserData user){
        super(0, AppConfig.baseUrl + "/user/favorites",
                errorListener);
        this.callback = listener;
        this.user = user;
        // Sets a 15 s timeout with no retries.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(15 * 1000, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    protected Response<ChannelLoadResult> parseNetworkResponse(NetworkResponse response) {
        ChannelLoadResult channelLoadResult;
        ArrayList<SyncMessage> channels = new ArrayList<SyncMessage>();

        String jsonString = new String(response.data);
        // An empty body gives a result whose channels list is empty, while its other fields keep
        // their defaults. The text null is not treated this way: new JSONArray("null") throws and
        // the request fails.
        if (TextUtils.isEmpty(jsonString)) {
            channelLoadResult = new ChannelLoadResult();
            channelLoadResult.channels = channels;
            return Response.success(channelLoadResult, null);
        } else {
            try {
                JSONArray responseObject = new JSONArray(jsonString);
                channelLoadResult = ApiParser.parseMessages(responseObject, user);
                return Response.success(channelLoadResult, null);
            } catch (JSONException e) {
                e.printStackTrace();
                // Volley routes this error to the error listener, so the listener in
                // deliverFavorites is not called.
                return Response.error(new VolleyError(response));
            }
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // networkResponse is null when no HTTP response arrived, as on a timeout, so nothing is
        // logged then.
        if(error.networkResponse != null) {
            String blob = new String(error.networkResponse.data);
            Log.e("Favorites error", "errorresponse: " + blob);
        }
        return super.parseNetworkError(error);
    }

    @Override
    protected void deliverResponse(Object response) {

        deliverFavorites((ChannelLoadResult)response);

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
