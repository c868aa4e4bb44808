package welbebex.cord.api2;

import com.a.a.w;
import com.a.a.x;

/**
 * Signs up via Google at "/signup_google", passing body and listeners through unchanged.
 */
public class GoogleSignupRequest extends SessionUserRequest2 {
    public GoogleSignupRequest(x listener, w errorListener, byte[] body ) {
        super( welbebex.cord.config.AppConfig.baseUrl + "/signup_google", listener, errorListener, body);
    }
}
