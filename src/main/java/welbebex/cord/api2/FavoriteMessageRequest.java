package welbebex.cord.api2;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.m;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Favorites a message by POSTing params as form fields.
 */
public class FavoriteMessageRequest extends BaseRequest {
    x listener;
    HashMap<String,String> params;

    public FavoriteMessageRequest(x listener, w errorListener, HashMap<String,String> params ) {
        super(1,
                AppConfig.baseUrl + "/message/favorite",
                errorListener);
        this.listener = listener;
        this.params = params;
        // One attempt with a 15000 ms timeout.
        a( new f( 15000, 0, 1 ) );
    }

    @Override
    protected Map<String, String> n() {
        return params;
    }

    @Override
    protected v<JSONObject> a(m response) {
        // A null response or body becomes an error instead of null data.
        if (response != null && response.b != null) {
            String jsonString = new String(response.b);
            try {
                JSONObject data = new JSONObject(jsonString);
                return v.a(data, null);
            } catch (JSONException e) {
                // Invalid JSON falls through to the error return after the block.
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
        // A null listener drops the result.
        if (listener != null) {
            listener.a(response);
        }
    }
}
