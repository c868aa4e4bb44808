/*
 * Sends a friend request to one user id with a GET, records an analytics event when the reply
 * parses, and passes the JSON object to the listener via handleResponse.
 */
package welbebex.cord.api2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.CordApplication;
import welbebex.cord.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequest extends BaseRequest {

    private Response.Listener listener;

    @Override
    protected void deliverResponse(JSONObject response) {
        handleResponse((JSONObject)response);
    }

    public FriendRequest(Response.Listener listener,
                          Response.ErrorListener errorListener,
                          String uid) {
        // uid is appended as is, so "42" gives baseUrl + "/contact/request/put?target_id=42".
        super(Method.GET, AppConfig.baseUrl
                + "/contact/request/put?target_id=" + uid, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data);
        try {
            JSONObject  parsedJson = new JSONObject(parsed);
            // The event is tracked only after the body parses as JSON, so HTTP errors and
            // malformed replies are not counted; it runs during parsing, before delivery.
            CordApplication.trackEvent("Contacts", "Request Friend");
            return Response.success(parsedJson, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only on JSONException; the raw response goes to the error listener.
        return Response.error(new VolleyError(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void handleResponse(JSONObject jsonObject) {
        if (this.listener != null) {
            // Skipped when no listener was given.
            this.listener.onResponse(jsonObject);
        }
    }
}
