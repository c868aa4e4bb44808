/*
 * Deletes a contact request for one target id with a GET and hands the reply, parsed only as far
 * as a JSONObject, to the listener through ListenerRequest.
 */
package welbebex.cord.api2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactDeleteRequest extends ListenerRequest {

    public ContactDeleteRequest(Response.Listener listener, Response.ErrorListener errorListener, String targetId) {
        super(Method.GET, String.format(AppConfig.baseUrl +
                "/contact/request/delete?target_id=%s", targetId), listener, errorListener);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data);
        try {
            // No ApiParser step here: the listener gets the raw JSONObject, so callers read its
            // fields themselves.
            return Response.success(new JSONObject(parsed), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Bodies that are not a JSON object, including JSON arrays, end here and go to the error
        // listener.
        return Response.error(new VolleyError(response));
    }

}
