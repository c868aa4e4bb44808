/*
 * Sends a GET to the user private endpoint with the boolean as the on parameter and delivers the
 * user parsed from the reply to the listener.
 */
package welbebex.cord.api2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.model.UserData;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateUserRequest extends CookieUserRequest {

    private Response.Listener listener;

    @Override
    protected void deliverResponse(UserData response) {
        deliverUser((UserData)response);
    }

    public PrivateUserRequest(Response.Listener listener,
                              Response.ErrorListener errorListener,
                              boolean on) {
        // String.valueOf gives "true" or "false", so true yields baseUrl +
        // "/user/private?on=true".
        super(Method.GET, AppConfig.baseUrl + "/user/private" + "?on=" + String.valueOf(on), errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<UserData> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data);
        try {
            // The reply is parsed by ApiParser.parseUser; the null cache entry keeps it out of
            // Volley's cache.
            return Response.success(ApiParser.parseUser(new JSONObject(parsed)), null);
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached on a JSONException from reading the body or from parseUser.
            return Response.error(new VolleyError(response));
        }
    }

    @Override
    protected void deliverUser(UserData user) {
        // A null listener drops the user silently.
        if (listener != null) {
            listener.onResponse(user);
        }
    }

}
