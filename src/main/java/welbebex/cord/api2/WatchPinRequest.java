package welbebex.cord.api2;

import com.a.a.ac;
import com.a.a.m;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a watch pin. Only the HTTP status matters, so the body is never read.
 */
public class WatchPinRequest extends TextRequest {
    private x listener;
    private Map<String, String> params;

    public WatchPinRequest(x listener, w errorListener, HashMap<String, String> params) {
        super(1, AppConfig.baseUrl + "/contact/watch_pin", errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> n() {
        return params;
    }

    @Override
    protected v<String> a(m response) {
        // Only status 200 counts as success. Any other status, including other 2xx codes, becomes
        // an error.
        if (response.a == 200) {
            // The fixed string "success" is delivered, not the server's body.
            return v.a("success", null);
        } else {
            return v.a(new ac(response));
        }
    }

    @Override
    protected void b(String response) {
        deliverString(response);
    }

    @Override
    protected void deliverString(String response) {
        // A null listener drops the result.
        if (listener != null) {
            listener.a(response);
        }
    }
}
