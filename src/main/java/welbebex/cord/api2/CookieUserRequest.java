/*
 * Base class for requests whose reply is a single user. It attaches a stored cookie value to
 * outgoing requests and records the one the server sends back. getHeaders reads the value from
 * ApiErrorLog.getErrorMessage. parseNetworkResponse passes any Set-Cookie header to
 * ApiErrorLog.setErrorMessage and then parses the user. deliverResponse hands the result to
 * deliverUser, which subclasses override to reach their listener, and error bodies go to
 * ApiErrorLog.logError.
 */
package welbebex.cord.api2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

public class CookieUserRequest extends Request<UserData> {

    public CookieUserRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    /**
     * Does nothing here, so a request built from this class directly discards its result.
     */
    protected void deliverUser(UserData userData){}

    @Override
    protected void deliverResponse(UserData o) {
        UserData userData = (UserData) o;
        deliverUser(userData);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String,String> headers;

        // A null or empty value falls back to Volley's default headers, which are empty.
        String sessionCookie = ApiErrorLog.getErrorMessage();
        if(!TextUtils.isEmpty(sessionCookie)) {
            headers = new HashMap<String,String>();
            // A fresh map, so Cookie is the only header added.
            headers.put("Cookie",sessionCookie);
        } else {
            headers = super.getHeaders();
        }

        return headers;
    }

    @Override
    protected Response<UserData> parseNetworkResponse(NetworkResponse networkResponse) {
        String jsonString = new String(networkResponse.data);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Keep the session cookie handed out by the server
            if(networkResponse.headers != null &&
                    networkResponse.headers.containsKey("Set-Cookie")) {
                // The header value is added to the JSON under this key before the object goes to
                // ApiParser.parseUser. Nothing is added when the reply has no Set-Cookie header.
                jsonObject.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE",
                        networkResponse.headers.get("Set-Cookie"));
                ApiErrorLog.setErrorMessage(networkResponse.headers.get("Set-Cookie"));
            }
            return Response.success(ApiParser.parseUser(jsonObject), null);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object skips the cookie step entirely.
            return Response.error(new VolleyError(networkResponse));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        if (error != null && error.networkResponse != null) {
            // Guards against both a null error and an error that has no response.
            ApiErrorLog.logError(new String(error.networkResponse.data));
        }

        // The error is returned as it is, without the superclass handling.
        return error;
    }
}
