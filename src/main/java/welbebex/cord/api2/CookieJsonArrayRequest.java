package welbebex.cord.api2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import welbebex.cord.api.ApiErrorLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Base request whose response parsing yields nothing; subclasses receive a parsed array through
 * onArrayReceived instead of a listener.
 */
public class CookieJsonArrayRequest extends Request {
    protected void onArrayReceived(JSONArray response){

    };

    @Override
    protected void deliverResponse(Object response) {

        JSONArray jsonArray = (JSONArray)response;

        onArrayReceived(jsonArray);
    }

    public CookieJsonArrayRequest(int method, String url, Response.ErrorListener errorListener){
        super(method, url, errorListener);
    }
    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        // Returns null, so this class never produces a parsed response on its own.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> params;
        // Sends only the stored session value as the Cookie header whenever it is non-empty,
        // dropping any headers from super.getHeaders(); an empty value falls back to the defaults.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            params = new HashMap<String, String>();

            params.put("Cookie", ApiErrorLog.getErrorMessage());

        }else{
            params = super.getHeaders();
        }

        return params;
    }
}
