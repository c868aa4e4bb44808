package welbebex.cord.api2;

import android.text.TextUtils;

import com.a.a.m;
import com.a.a.o;
import com.a.a.w;

import welbebex.cord.api.ApiErrorLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Base request whose response parsing yields nothing; subclasses receive a parsed array through
 * onArrayReceived instead of a listener.
 */
public class CookieJsonArrayRequest extends o {
    protected void onArrayReceived(JSONArray response){

    };

    @Override
    protected void b(Object response) {

        JSONArray jsonArray = (JSONArray)response;

        onArrayReceived(jsonArray);
    }

    public CookieJsonArrayRequest(int method, String url, w errorListener){
        super(method, url, errorListener);
    }
    @Override
    protected com.a.a.v<JSONArray> a(m response) {
        // Returns null, so this class never produces a parsed response on its own.
        return null;
    }

    @Override
    public Map<String, String> i() {

        Map<String, String> params;
        // Sends only the stored session value as the Cookie header whenever it is non-empty,
        // dropping any headers from super.i(); an empty value falls back to the defaults.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            params = new HashMap<String, String>();

            params.put("Cookie", ApiErrorLog.getErrorMessage());

        }else{
            params = super.i();
        }

        return params;
    }
}
