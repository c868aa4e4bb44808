/*
 * Posts a caller-built byte body to the group add-members endpoint and turns the JSON reply into a
 * UserData with ApiParser.parseUser. If the reply sets a cookie, the cookie is copied into the
 * JSON under the session-cookie key and stored through ApiErrorLog.setErrorMessage.
 * BaseRequest.getHeaders later sends that stored value as the Cookie header.
 */
package welbebex.cord.api2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMembersRequest extends CookieUserRequest {
    private Response.Listener listener;
    private byte[] body;

    public AddMembersRequest(Response.Listener listener, Response.ErrorListener errorListener, byte[] body) {
        // Method 1 is Volley's POST. The payload comes only from getBody, so no form parameters
        // are sent.
        super(1, welbebex.cord.config.AppConfig.baseUrl + "/group/add_members", errorListener);
        this.listener = listener;
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<UserData> parseNetworkResponse(NetworkResponse response) {
        // Decodes with the platform default charset, not any charset named in the headers.
        String jsonString = new String(response.data);
        UserData result;
        try {
            JSONObject jsonResponse = new JSONObject(jsonString);
            // The stored session value changes only when this reply sets a cookie.
            if (response.headers != null && response.headers.containsKey("Set-Cookie")) {
                jsonResponse.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", response.headers.get("Set-Cookie"));
                ApiErrorLog.setErrorMessage(response.headers.get("Set-Cookie"));
            }
            result = ApiParser.parseUser(jsonResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON becomes an error and goes to the error listener.
            return Response.error( new VolleyError(response) );
        }
        // A null cache entry keeps the user out of Volley's cache.
        return Response.success(result, null);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            String errorResponse = new String(volleyError.networkResponse.data);
        }

        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(UserData response) {
        deliverUser(response);
    }

    @Override
    protected void deliverUser(UserData user) {
        // With no listener the parsed user is dropped.
        if (listener != null) {
            listener.onResponse(user);
        }
    }
}
