/*
 * Looks up one user by username with a GET to contact/username and delivers the parsed UserData to
 * the listener, with one 15-second attempt. It builds on CookieUserRequest, so it inherits that
 * class's Cookie header and its logging of error bodies. It replaces that class's reply parsing
 * with its own.
 */
package welbebex.cord.api2;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.model.UserData;

public class ContactUsernameRequest extends CookieUserRequest {

    Response.Listener listener;
    @Override
    protected void deliverResponse(UserData o) {
        UserData userData = (UserData) o;
        deliverUser(userData);
    }

    public ContactUsernameRequest(Response.Listener listener, Response.ErrorListener errorListener, String username) {
        // The username is appended to the query as given; no encoding is applied here.
        super(Request.Method.GET, AppConfig.baseUrl + "/contact/username?username=" + username, errorListener);
        this.listener = listener;
        int timeout = 15000; //ms

        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeout, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Delegates to Volley's default, which encodes getParams. No params are set here, so no
        // body is sent.
        return super.getBody();
    }

    @Override
    protected Response<UserData> parseNetworkResponse(NetworkResponse networkResponse) {
        // Unlike CookieUserRequest's parsing, this one never passes the Set-Cookie header to
        // ApiErrorLog.
        String jsonString = new String(networkResponse.data);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            return Response.success(ApiParser.parseUser(jsonObject), null);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(networkResponse));
        }
    }

    @Override
    protected void deliverUser(UserData o) {
        // The listener is called without a null check, even when the reply was empty.
        listener.onResponse(o);
    }
}
