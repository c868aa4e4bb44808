/*
 * Sends a GET to the user favorite-download endpoint with the encoded username as the email
 * parameter and passes the JSON object reply to the listener through handleResponse.
 */
package welbebex.cord.api2;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteDownloadRequest extends BaseRequest {
    Response.Listener listener;

    @Override
    protected void deliverResponse(JSONObject response) {
        handleResponse((JSONObject)response);
    }

    public FavoriteDownloadRequest(Response.Listener listener,
                                   Response.ErrorListener errorListener, String username) {
        // The username is percent-encoded, so characters such as '&' or '+' stay part of the value.
        super(Method.GET, AppConfig.baseUrl + String.format("/user/fav_download?email=%s", Uri.encode(username)), errorListener);
        this.listener = listener;
        // 15-second timeout with zero retries, so a slow server fails once rather than the GET
        // being repeated.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        String parsed;
        // A missing response or body goes straight to the error below instead of throwing.
        if (response != null && response.data != null) {
            parsed = new String(response.data);
            try {
                // The null cache entry keeps the result out of Volley's cache.
                return Response.success(new JSONObject(parsed), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return Response.error(new VolleyError(response));
    }


    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Plain pass-through; errors reach the error listener unchanged.
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void handleResponse(JSONObject jsonObject) {
        // A null listener means the reply is dropped without notice.
        if (this.listener != null) {
            this.listener.onResponse(jsonObject);
        }
    }
}
