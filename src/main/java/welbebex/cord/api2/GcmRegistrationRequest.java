package welbebex.cord.api2;

import com.a.a.f;
import com.a.a.q;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.config.AppConfig;

import java.util.Map;

/**
 * Posts to the gcm_reg endpoint of the configured base URL and is queued at high priority.
 */
public class GcmRegistrationRequest extends HeaderJsonRequest {

    public GcmRegistrationRequest(x listener, w errorListener, Map<String, String> headers) {
        super(AppConfig.baseUrl+"/user/gcm_reg", listener, errorListener, headers);
        a(new f(15000, 0, 1.0f));
    }

    @Override
    public q s() {
        return q.HIGH;
    }
}
