/*
 * Posts the caller's form parameters to the contact watch_pin endpoint. Success is judged only by
 * the HTTP status: a 200 reply yields the string "success" for the listener, and the body is never
 * read.
 */
package welbebex.cord.api2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class WatchPinRequest extends TextRequest {
    private Response.Listener listener;
    private Map<String, String> params;

    public WatchPinRequest(Response.Listener listener, Response.ErrorListener errorListener, HashMap<String, String> params) {
        // Method 1 is POST, so params are form-encoded.
        super(1, AppConfig.baseUrl + "/contact/watch_pin", errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Null or empty params send no body.
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        if (response.statusCode == 200) {
            // Any 200 reply gives the same fixed string, whatever the body holds.
            return Response.success("success", null);
        } else {
            // Other status codes that reach parsing are reported to the error listener.
            return Response.error(new VolleyError(response));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        deliverString(response);
    }

    @Override
    protected void deliverString(String response) {
        // A null listener drops the result.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
