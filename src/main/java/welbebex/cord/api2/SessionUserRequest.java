/*
 * Fetches the signed-in user with a GET to /user and keeps the session cookie the server sends
 * back. parseNetworkResponse copies any Set-Cookie header into the stored session value that the
 * other requests read for their Cookie header, and also adds it to the JSON. It then lets an
 * optional ResultListener see the JSON before building the UserData. deliverResponse passes the
 * user to deliverUser, which calls the listener if one was given.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionUserRequest extends CookieUserRequest {
    private Response.Listener callback;
    /**
     * Optional. It receives the raw JSON object, cookie included, on Volley's worker thread.
     */
    private ResultListener userListener;

    @Override
    protected void deliverResponse(UserData response) {

        deliverUser((UserData)response);

    }

    public SessionUserRequest(Response.Listener listener, Response.ErrorListener errorListener,
                                ResultListener userListener){
        super(0, AppConfig.baseUrl + "/user",
                errorListener);

        this.callback = listener;
        this.userListener = userListener;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(15 * 1000, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    public Request.Priority getPriority() {
        // HIGH priority makes Volley take this request ahead of queued NORMAL and LOW ones.
        return Request.Priority.HIGH;
    }

    @Override
    protected Response<UserData> parseNetworkResponse(NetworkResponse response) {
        UserData user = null;

        String jsonString = new String(response.data);
        try {
            JSONObject responseObject = new JSONObject(jsonString);
            if(response.headers != null && response.headers.containsKey("Set-Cookie")) {
                // The cookie is added under this key before the listener runs, so the JSON the
                // listener sees carries the session cookie.
                responseObject.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", response.headers.get("Set-Cookie"));
                // From here on, getHeaders in the other requests sends this value as their Cookie
                // header.
                ApiErrorLog.setErrorMessage(response.headers.get("Set-Cookie")) ;
            }
            if(userListener != null){
                userListener.onJsonObject(responseObject);
            }

            user = ApiParser.parseUser(responseObject);
            return Response.success(user, null);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(response));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Also checks data, so an error with a response but no body logs nothing; otherwise the
        // body goes to ApiErrorLog.logError.
        if(error.networkResponse != null && error.networkResponse.data != null) {
            String blob = new String(error.networkResponse.data);
            ApiErrorLog.logError(blob);
        }
        return super.parseNetworkError(error);
    }

    @Override
    protected void deliverUser(UserData user){
        if (callback != null) {
            callback.onResponse(user);
        }
    }
}
