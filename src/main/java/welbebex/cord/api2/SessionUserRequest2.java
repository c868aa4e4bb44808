/*
 * Sends a raw byte body with a POST at high priority and turns the JSON reply into UserData
 * through ApiParser.parseUser; the Set-Cookie value is both added to the parsed JSON and passed to
 * ApiErrorLog.setErrorMessage. It extends Request directly and so sends no Cookie header of its
 * own. Error bodies are passed to ApiErrorLog.logError before Volley hands the error on.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a raw body and parses a single user;
 * stores the session cookie from the response headers
 */
public class SessionUserRequest2 extends Request {

    private Response.Listener listener;
    private byte[] body;

    @Override
    protected void deliverResponse(Object response) {
        dispatchUser((UserData)response);
    }

    public SessionUserRequest2(String url,
                              Response.Listener listener,
                              Response.ErrorListener errorListener,
                              byte[] body) {

        super(Method.POST, url, errorListener);
        // 15-second timeout and no retries, so Volley never repeats the POST.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
        this.listener = listener;
        this.body = body;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<UserData> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data);
        try {
            JSONObject json = new JSONObject(parsed);
            String sessionKey = response.headers.get("Set-Cookie");
            // Added before parseUser runs, so the parser sees the cookie under this key; a null
            // header removes the key instead.
            json.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", sessionKey);
            // Reached only when the body is a JSON object.
            ApiErrorLog.setErrorMessage(response.headers.get("Set-Cookie"));
            return Response.success(ApiParser.parseUser(json), null);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(response));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only failures that carry a response body are logged; timeouts without a response skip
        // this.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            ApiErrorLog.logError(new String(volleyError.networkResponse.data));
        }
        return super.parseNetworkError(volleyError);
    }

    protected void dispatchUser(UserData user) {
        // Skipped when no listener was given.
        if (listener != null) {
            listener.onResponse(user);
        }
    }

}
