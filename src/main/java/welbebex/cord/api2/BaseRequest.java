/*
 * Base for the app's JSON requests. It attaches the stored session cookie to each request and
 * routes delivery through an overridable handleResponse hook. Each subclass in this document
 * overrides parseNetworkResponse and handleResponse.
 */
package welbebex.cord.api2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import welbebex.cord.api.ApiErrorLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseRequest extends Request<JSONObject> {

    public BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    // Sends the stored session cookie when one is available
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = null;

        // TextUtils.isEmpty treats both null and the empty string as "no cookie".
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            headers = new HashMap<String, String>();
            headers.put("Cookie", ApiErrorLog.getErrorMessage());
        } else {
            // Volley's default here is an empty header map.
            headers = super.getHeaders();
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Returns no parsed response, so a subclass must supply real parsing.
        return null;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        handleResponse(response);
    }

    /**
     * Empty hook. deliverResponse calls it on the main thread with the parsed object.
     */
    protected void handleResponse(JSONObject response) {
    }
}
