/*
 * Confirms a contact request for one target id with a GET and parses the reply into a user via
 * ApiParser.parseUser, which ListenerRequest then passes to the listener.
 */
package welbebex.cord.api2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactConfirmRequest extends ListenerRequest {

    public ContactConfirmRequest(Response.Listener listener, Response.ErrorListener errorListener, String targetId) {
        // The id is inserted as is, so targetId "42" gives baseUrl +
        // "/contact/request/confirm?target_id=42".
        super(Method.GET, String.format(AppConfig.baseUrl + "/contact/request/confirm?target_id=%s", targetId), listener, errorListener);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data);
        try {
            return Response.success(ApiParser.parseUser(new JSONObject(parsed)), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on a JSONException from reading the body or from parseUser; the raw response
        // rides along in the error.
        return Response.error(new VolleyError(response));
    }

}
