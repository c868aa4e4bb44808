/*
 * Sends the caller's byte body to the signup_google endpoint. Everything apart from the URL is
 * left to SessionUserRequest2.
 */
package welbebex.cord.api2;

import com.android.volley.Response;

public class GoogleSignupRequest extends SessionUserRequest2 {
    public GoogleSignupRequest(Response.Listener listener, Response.ErrorListener errorListener, byte[] body ) {
        super( welbebex.cord.config.AppConfig.baseUrl + "/signup_google", listener, errorListener, body);
    }
}
