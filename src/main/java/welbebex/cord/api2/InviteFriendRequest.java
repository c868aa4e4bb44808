package welbebex.cord.api2;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.m;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a friend invite by POSTing the raw body and returns the JSON reply.
 */
public class InviteFriendRequest extends BaseRequest {
    x listener;
    private byte[] body;

    public InviteFriendRequest(x listener, w errorListener, byte[]body) {
        super(1,
                AppConfig.baseUrl + "/channel/invite_friend",
                errorListener);
        this.listener = listener;
        this.body = body;
        // One attempt with a 15000 ms timeout.
        a( new f( 15000, 0, 1 ) );
    }

    @Override
    public byte[] q() {
        return body;
    }

    @Override
    protected v<JSONObject> a(m response) {
        // A null response or body falls through to the error below.
        if (response != null && response.b != null) {
            String jsonString = new String(response.b);
            try {
                JSONObject data = new JSONObject(jsonString);
                return v.a(data, null);
            } catch (JSONException e) {
                // A parse failure is only printed. The return after the block turns it into an
                // error.
                e.printStackTrace();
            }
        }
        return v.a(new ac(response));
    }

    @Override
    protected void b(JSONObject response) {
        handleResponse(response);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        if (listener != null) {
            listener.a(response);
        }
    }
}
