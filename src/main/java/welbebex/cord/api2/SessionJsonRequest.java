/*
 * Posts form parameters like HeaderJsonRequest, but on a JSON reply also copies the Set-Cookie
 * header into the delivered object and hands it to ApiErrorLog.setErrorMessage, whose
 * getErrorMessage the cookie-aware requests send as their Cookie header.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiErrorLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionJsonRequest extends HeaderJsonRequest {

    public SessionJsonRequest(String url,
                             Response.Listener listener,
                             Response.ErrorListener errorListener,
                             Map<String, String> params) {

        super(url, listener, errorListener, params);
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        String parsed = new String(response.data);
        try {
            JSONObject json = new JSONObject(parsed);
            String sessionKey = response.headers.get("Set-Cookie");
            // Android's org.json removes the key when the value is null, so a reply without
            // Set-Cookie yields no session-cookie entry.
            json.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", sessionKey);
            // A non-JSON reply never reaches this call; a missing header is passed on as null.
            ApiErrorLog.setErrorMessage(response.headers.get("Set-Cookie"));
            return Response.success(json, null);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(response));
        }
    }
}
