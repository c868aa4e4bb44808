package welbebex.cord.api2;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.m;
import com.a.a.q;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Generic GET request that delivers the parsed JSON array to the listener, queued at high
 * priority.
 */
public class JsonArrayRequest extends CookieJsonArrayRequest {
    x listener;
    Map<String, String> headers;

    @Override
    protected void b(Object response) {
        onArrayReceived((JSONArray) response);
    }

    public JsonArrayRequest(String url, x listener, w errorListener, Map<String, String> headers) {
        super(0, url, errorListener);
        this.listener = listener;
        this.headers = headers;
        a(new f(15000, 0, 1.0f));
    }

    @Override
    public q s() {
        return q.HIGH;
    }

    @Override
    protected v<JSONArray> a(m response) {

        // The body is decoded with the platform default charset.
        String jsontext = new String(response.b);
        try {
            JSONArray jsonarray = new JSONArray(jsontext);
            return v.a(jsonarray, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A body that is not a JSON array is turned into an error instead of a result.
        return v.a(new ac(response));

    }

    @Override
    protected ac a(ac volleyError) {
        return super.a(volleyError);
    }

    @Override
    protected void onArrayReceived(JSONArray response) {
        listener.a(response);
    }
}
