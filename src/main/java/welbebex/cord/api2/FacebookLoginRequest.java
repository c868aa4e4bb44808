/*
 * Logs in by POSTing a body built by the caller to user/facebook, records the Set-Cookie header
 * from the reply and delivers the parsed user. Outgoing requests reuse CookieUserRequest's Cookie
 * header, but this class replaces that class's parsing and error handling. The result reaches the
 * listener through deliverResponse and deliverUser, with high priority and one 15-second attempt.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.model.UserData;

public class FacebookLoginRequest extends CookieUserRequest {
    /**
     * Returned by getBody as it is; no content type is set here.
     */
    private byte[] body;
    private Response.Listener listener;

    @Override
    protected void deliverResponse(UserData o) {
        UserData userData = (UserData) o;
        deliverUser(userData);
    }

    public FacebookLoginRequest(Response.Listener listener, Response.ErrorListener errorListener, byte[] body) {
        super(Request.Method.POST, AppConfig.baseUrl + "/user/facebook", errorListener);
        int timeout = 15000; //ms

        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeout, 0, 1.0f);
        setRetryPolicy(policy);

        this.listener = listener;
        this.body = body;
    }

    @Override
    public Priority getPriority() {
        // Moves the login ahead of waiting NORMAL and LOW requests.
        return Priority.HIGH;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<UserData> parseNetworkResponse(NetworkResponse networkResponse) {
        String jsonString = new String(networkResponse.data);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Keep the session cookie handed out by the server
            jsonObject.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE",
                    networkResponse.headers.get("Set-Cookie"));
            // The Set-Cookie header is read without checking that it exists. If it is absent, get
            // returns null, so the put above removes the key instead of adding it, and
            // setErrorMessage receives null.
            ApiErrorLog.setErrorMessage(networkResponse.headers.get("Set-Cookie"));
            return Response.success(ApiParser.parseUser(jsonObject), null);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(networkResponse));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Also checks data for null, unlike the base class, then uses the superclass default
        // instead of returning the error as it is.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            ApiErrorLog.logError(new String(error.networkResponse.data));
        }

        return super.parseNetworkError(error);
    }

    @Override
    protected void deliverUser(UserData userData) {
        // With no listener, the parsed user is dropped.
        if (listener != null) {
            listener.onResponse(userData);
        }
    }
}
