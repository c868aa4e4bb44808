/*
 * Posts a caller-built body to the user google endpoint at high queue priority and returns the raw
 * JSON reply. The reply's Set-Cookie value is added to the JSON under the session-cookie key. It
 * is also stored through ApiErrorLog.setErrorMessage, the value BaseRequest.getHeaders later sends
 * as the Cookie header. Error bodies are logged before normal error delivery.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginRequest extends BaseRequest {
    private Response.Listener listener;
    private byte [] body;

    public GoogleLoginRequest(Response.Listener listener, Response.ErrorListener errorListener, byte[] body ) {
        // Method 1 is POST, with the payload from getBody.
        super(1, welbebex.cord.config.AppConfig.baseUrl + "/user/google", errorListener);
        // 15000 ms timeout, zero retries, backoff multiplier 1.
        setRetryPolicy( new DefaultRetryPolicy( 15000, 0, 1 ) );
        this.listener = listener;
        this.body = body;
    }

    @Override
    public Request.Priority getPriority() {
        // Among waiting requests, Volley dispatches higher-priority ones first.
        return Request.Priority.HIGH;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String jsonString = new String(response.data);
        JSONObject result;
        try {
            result = new JSONObject(jsonString);
            // There is no header check here. If Set-Cookie is absent, org.json's put with a null
            // value leaves the key out.
            result.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", response.headers.get("Set-Cookie"));
            // A missing header stores null. BaseRequest.getHeaders treats that as empty and then
            // sends no Cookie header.
            ApiErrorLog.setErrorMessage(response.headers.get("Set-Cookie"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON goes to the error listener.
            return Response.error( new VolleyError(response) );
        }
        return Response.success(result, null);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            // Logging happens only when an error body exists.
            String errorResponse = new String(volleyError.networkResponse.data);
            ApiErrorLog.logError(errorResponse);
        }

        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        handleResponse(response);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        // A null listener drops the reply.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
