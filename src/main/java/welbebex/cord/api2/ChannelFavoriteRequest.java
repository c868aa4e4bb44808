/*
 * Posts the caller's form parameters to the channel fav_message endpoint and hands the parsed JSON
 * reply to the listener. Replies that are empty or not JSON are reported through the error
 * listener.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFavoriteRequest extends BaseRequest {
    Response.Listener listener;
    HashMap<String,String> params;

    public ChannelFavoriteRequest(Response.Listener listener, Response.ErrorListener errorListener, HashMap<String,String> params ) {
        // Method 1 is POST, so getParams is form-encoded into the body.
        super(1,
                AppConfig.baseUrl + "/channel/fav_message",
                errorListener);
        this.listener = listener;
        this.params = params;
        // Waits 15000 ms per attempt, makes zero retries, and uses backoff multiplier 1, so a
        // timeout fails at once.
        setRetryPolicy( new DefaultRetryPolicy( 15000, 0, 1 ) );
    }

    @Override
    protected Map<String, String> getParams() {
        // Null or empty params send no body.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Both a null response and null data fall through to the error return below.
        if (response != null && response.data != null) {
            String jsonString = new String(response.data);
            try {
                JSONObject data = new JSONObject(jsonString);
                // The null cache entry keeps the reply out of Volley's cache.
                return Response.success(data, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached on missing data or a JSONException.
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
