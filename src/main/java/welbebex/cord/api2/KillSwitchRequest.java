/*
 * Fetches the Parse Config class with GET and reduces it to one Boolean: the
 * killSwitchActiveBoolNumber field of the first result. Fixed Parse identification headers replace
 * any default headers. The Boolean is handed to the listener through notifyKillSwitch.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KillSwitchRequest extends Request<Boolean> {
    Response.Listener listener;

    public KillSwitchRequest(Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        // Method 0 is GET. AppConfig.outsideUrl builds the final address from the fixed Parse
        // path.
        super(0,
                AppConfig.outsideUrl("https://api.parse.com/1/classes/Config"),
                errorListener);
        this.listener = listener;
        // 15000 ms timeout, zero retries, backoff multiplier 1.
        setRetryPolicy( new DefaultRetryPolicy( 15000, 0, 1 ) );
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on every call, so only these two headers are sent.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Parse-Application-Id","YOUR_PARSE_APPLICATION_ID");
        headers.put("X-Parse-REST-API-Key", "YOUR_PARSE_REST_API_KEY");
        return headers;
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        Response<Boolean> result = null;
        if (response.data != null) {
            String jsonString = new String(response.data);
            try {
                JSONObject json = new JSONObject(jsonString);
                // A missing results array throws JSONException and ends in the error branch.
                JSONArray pictureArray = json.getJSONArray("results");
                // An empty results array also throws JSONException, because index 0 does not
                // exist.
                JSONObject picture = (JSONObject) pictureArray.get(0);
                // optBoolean gives false when the field is missing or not a boolean. For example,
                // {"results":[{}]} yields false.
                Boolean killSwitchActive = picture.optBoolean("killSwitchActiveBoolNumber");
                result = Response.success(killSwitchActive, null);
            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse failure becomes an error for the error listener.
                result = Response.error( new VolleyError(response) );
            }
        }
        return result;
    }

    @Override
    protected void deliverResponse(Boolean response) {
        notifyKillSwitch(response);
    }

    protected void notifyKillSwitch(Boolean isActive) {
        listener.onResponse(isActive);
    }
}
