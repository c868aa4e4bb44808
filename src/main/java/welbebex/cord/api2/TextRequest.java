/*
 * Base for requests whose reply is a String: subclasses such as BodyStringRequest override
 * parseNetworkResponse and deliverString, and this class supplies the Cookie header.
 */
package welbebex.cord.api2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import welbebex.cord.api.ApiErrorLog;

import java.util.HashMap;
import java.util.Map;

public class TextRequest extends Request<String> {

    @Override
    protected void deliverResponse(String response) {
        // Routes Volley's delivery to deliverString, which subclasses override.
        deliverString((String)response);
    }

    public TextRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Placeholder returning no result; subclasses parse the body themselves.
        return null;
    }

    protected void deliverString (String string) {
        //Overwrite
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        // A non-empty ApiErrorLog.getErrorMessage value is sent as the only header, Cookie; when
        // it is null or "", Volley's default headers apply.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            headers = new HashMap();
            headers.put("Cookie", ApiErrorLog.getErrorMessage());
        } else {
            headers = super.getHeaders();
        }
        return headers;
    }
}
