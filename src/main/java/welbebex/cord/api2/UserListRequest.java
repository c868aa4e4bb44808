/*
 * Base for requests whose reply is a list of UserData: subclasses override parseNetworkResponse to
 * build it and dispatchList to deliver it, and this class adds the Cookie header.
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

public class UserListRequest extends Request {

    @Override
    protected void deliverResponse(Object response) {
        // Unchecked cast; a subclass parser must return ArrayList<UserData>, as UserSearchRequest
        // does.
        dispatchList((ArrayList<UserData>)response);
    }

    public UserListRequest(int method,
                         String url,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    protected Response<ArrayList<UserData>> parseNetworkResponse(NetworkResponse response) {
        // Returns no result; subclasses that expect a reply must override it.
        return null;
    }

    protected void dispatchList(ArrayList<UserData> list) {
        //Overwrite
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        // The Cookie entry, when present, replaces the default header map instead of being merged
        // into it.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            headers = new HashMap();
            headers.put("Cookie", ApiErrorLog.getErrorMessage());
        } else {
            headers = super.getHeaders();
        }
        return headers;
    }
}
