package welbebex.cord.api2;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.m;
import com.a.a.o;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the remote Config class and reports whether its first result has the kill switch flag
 * set.
 */
public class KillSwitchRequest extends o<Boolean> {
    x listener;

    public KillSwitchRequest(x<Boolean> listener, w errorListener) {
        super(0,
                "https://api.parse.com/1/classes/Config",
                errorListener);
        this.listener = listener;
        // Single attempt with a 15000 ms timeout, since the retry count passed is 0.
        a( new f( 15000, 0, 1 ) );
    }

    @Override
    public Map<String, String> i() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Parse-Application-Id","YOUR_PARSE_APPLICATION_ID");
        headers.put("X-Parse-REST-API-Key", "YOUR_PARSE_REST_API_KEY");
        return headers;
    }

    @Override
    protected v<Boolean> a(m response) {
        v<Boolean> result = null;
        // A null body leaves result null instead of delivering an error.
        if (response.b != null) {
            String jsonString = new String(response.b);
            try {
                JSONObject json = new JSONObject(jsonString);
                JSONArray pictureArray = json.getJSONArray("results");
                // The first entry of "results" is the only one read. An empty array throws
                // JSONException and is reported as an error.
                JSONObject picture = (JSONObject) pictureArray.get(0);
                // A missing or non-boolean field reads as false.
                Boolean killSwitchActive = picture.optBoolean("killSwitchActiveBoolNumber");
                result = v.a(killSwitchActive, null);
            } catch (JSONException e) {
                e.printStackTrace();
                result = v.a( new ac(response) );
            }
        }
        return result;
    }

    @Override
    protected void b(Boolean response) {
        notifyKillSwitch(response);
    }

    protected void notifyKillSwitch(Boolean isActive) {
        listener.a(isActive);
    }
}
