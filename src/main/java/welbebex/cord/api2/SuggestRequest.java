package welbebex.cord.api2;

import android.text.TextUtils;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.m;
import com.a.a.o;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestRequest extends o {
    private x callback;

    protected void deliverSuggestion(String response) {
        if (callback != null) {
            callback.a(response);
        }
    }

    public SuggestRequest(x listener, w errorListener,
                                String name){
        // The name goes into the query unencoded, so spaces or '&' in it break or alter the URL.
        super(0, String.format(AppConfig.baseUrl + "/channel/suggest?name=%s", name),
                errorListener);
        this.callback = listener;
        // 15 second timeout with no retries.
        f policy = new f(15 * 1000, 0, 1.0f);
        a(policy);
    }

    @Override
    protected com.a.a.v<String> a(m response) {
        String jsonString = new String(response.b);
        try {
            JSONObject responseObject = new JSONObject(jsonString);
            // Delivers only the "success" string; a body without that key counts as a parse error,
            // just like invalid JSON.
            return com.a.a.v.a(responseObject.getString("success"), null);
        } catch (JSONException e) {
            e.printStackTrace();
            return com.a.a.v.a(new ac(response));
        }

    }

    @Override
    protected void b(Object response) {

        deliverSuggestion((String)response);

    }

    @Override
    public Map<String, String> i() {

        Map<String, String> params;
        // When a session value is stored, only the Cookie header is sent.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            params = new HashMap<String, String>();

            params.put("Cookie", ApiErrorLog.getErrorMessage());

        }else{
            params = super.i();
        }

        return params;
    }
}
