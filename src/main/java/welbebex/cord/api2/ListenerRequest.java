/*
 * Base request that holds one listener and forwards any parsed reply to it untouched; subclasses
 * supply parseNetworkResponse and inherit the Cookie header logic.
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

public class ListenerRequest extends Request {

    /**
     * Protected so subclasses can read or replace it.
     */
    protected Response.Listener listener;

    public ListenerRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Placeholder giving no result; subclasses override this with their own parsing.
        return null;
    }


    @Override
    protected void deliverResponse(Object response) {
        // No cast here: the listener receives whatever the subclass parsed, so its type must match
        // what the caller expects.
        if (this.listener != null) {
            this.listener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        // A non-empty ApiErrorLog.getErrorMessage value becomes the sole header, named Cookie;
        // otherwise Volley's default headers are used.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            headers = new HashMap();
            headers.put("Cookie", ApiErrorLog.getErrorMessage());
        } else {
            headers = super.getHeaders();
        }
        return headers;
    }
}
