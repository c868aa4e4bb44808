/*
 * Sends the caller's headers to the /user/gcm_reg endpoint through HeaderJsonRequest, with one
 * attempt of up to 15 seconds and high priority.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import welbebex.cord.config.AppConfig;

import java.util.Map;

public class GcmRegistrationRequest extends HeaderJsonRequest {

    public GcmRegistrationRequest(Response.Listener listener, Response.ErrorListener errorListener, Map<String, String> headers) {
        super(AppConfig.baseUrl+"/user/gcm_reg", listener, errorListener, headers);
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
    }

    @Override
    public Request.Priority getPriority() {
        // HIGH makes Volley's queue dispatch this request ahead of waiting NORMAL and LOW
        // requests.
        return Request.Priority.HIGH;
    }
}
