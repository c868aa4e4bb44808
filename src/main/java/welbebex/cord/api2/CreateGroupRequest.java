/*
 * Posts a caller-built byte body to the group create endpoint and parses the JSON reply into a
 * UserData with ApiParser.parseUser. A cookie set by the reply is written into the JSON under the
 * session-cookie key and stored through ApiErrorLog.setErrorMessage, which BaseRequest.getHeaders
 * sends as the Cookie header. Server error bodies are logged before Volley's default error
 * handling runs.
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

public class CreateGroupRequest extends CookieUserRequest {
    private Response.Listener listener;
    private byte [] body;

    public CreateGroupRequest(Response.Listener listener, Response.ErrorListener errorListener, byte[] body) {
        // Method 1 is POST. The body comes only from getBody.
        super(1, welbebex.cord.config.AppConfig.baseUrl + "/group/create", errorListener);
        this.listener = listener;
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<UserData> parseNetworkResponse(NetworkResponse response) {
            // Decodes using the platform default charset.
            String jsonString = new String(response.data);
            UserData result;
            try {
                JSONObject jsonResponse = new JSONObject(jsonString);
                // Without a Set-Cookie header the previously stored session value stays.
                if (response.headers != null && response.headers.containsKey("Set-Cookie")) {
                    jsonResponse.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", response.headers.get("Set-Cookie"));
                    ApiErrorLog.setErrorMessage(response.headers.get("Set-Cookie"));
                }
                result = ApiParser.parseUser(jsonResponse);
            } catch (JSONException e) {
                e.printStackTrace();
                // Invalid JSON is reported to the error listener.
                return Response.error( new VolleyError(response) );
            }
        // The null cache entry means the user is never cached.
        return Response.success(result, null);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only logs when the server actually returned an error body.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            String errorResponse = new String(volleyError.networkResponse.data);
            ApiErrorLog.logError(errorResponse);
        }

        // The error is still passed on to the error listener unchanged by the logging.
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(UserData response) {
        deliverUser(response);
    }

    @Override
    protected void deliverUser(UserData user) {
        // A null listener drops the result.
        if (listener != null) {
            listener.onResponse(user);
        }
    }
}
