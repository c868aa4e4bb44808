/*
 * Base request for replies shaped as a list of lists of UserData: subclasses override
 * parseNetworkResponse to build it and dispatchList to deliver it, while this class adds the
 * Cookie header.
 */
package welbebex.cord.api2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NestedListRequest extends Request {

    @Override
    protected void deliverResponse(Object response) {
        // Unchecked cast; it relies on the subclass parser returning
        // ArrayList<ArrayList<UserData>>.
        dispatchList((ArrayList)response);
    }

    public NestedListRequest(int method,
                         String url,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    protected Response<ArrayList<ArrayList<UserData>>> parseNetworkResponse(NetworkResponse response) {
        // Subclasses must override this; the base gives no parsed result.
        return null;
    }

    protected void dispatchList(ArrayList<ArrayList<UserData>> list) {
        //Overwrite
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        // Only a non-empty value, with null and "" excluded, yields a fresh map whose one entry is
        // the Cookie; otherwise the defaults come from Volley.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            headers = new HashMap();
            headers.put("Cookie", ApiErrorLog.getErrorMessage());
        } else {
            headers = super.getHeaders();
        }
        return headers;
    }

}
