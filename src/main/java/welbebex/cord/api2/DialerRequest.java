/*
 * Loads the dialer's user list with a GET to /user/dialer and delivers it as a list of UserData.
 * On the worker thread, parseNetworkResponse first passes the raw body, then the parsed JSON
 * array, to an optional CordCallback. Only after that does ApiParser.parseUsers build the list.
 * deliverResponse casts that list into dispatchList, which hands it to the listener.
 */
package welbebex.cord.api2;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DialerRequest extends UserListRequest {
    /**
     * Optional. When it is null, the body is parsed without being passed on.
     */
    private CordCallback cache;
    /**
     * dispatchList uses this without a null check, so it must be non-null.
     */
    private Response.Listener callback;

    @Override
    protected void deliverResponse(Object response) {

        dispatchList((ArrayList<UserData>)response);

    }

    public DialerRequest(Response.Listener listener, Response.ErrorListener errorListener,
                                 CordCallback cache){
        // The limit is the dialer column count times 16, so 3 columns give limit=48.
        super(0, AppConfig.baseUrl + "/user/dialer?limit=" + String.valueOf(ViewDimens.getDialerColumnCount()*16),
                errorListener);
        this.cache = cache;
        this.callback = listener;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(15 * 1000, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    protected Response<ArrayList<UserData>> parseNetworkResponse(NetworkResponse response) {
        ArrayList<UserData> channels = null;

        String jsonString = new String(response.data);
        // An empty body returns an empty list, and neither cache call is made.
        if (TextUtils.isEmpty(jsonString)) {
            channels = new ArrayList<UserData>();
            return Response.success(channels, null);
        } else {
            channels = new ArrayList<UserData>();
            if(cache != null){
                // The raw text goes to the cache under the key cached_dialer before parsing, so it
                // is handed over even when it later fails to parse as a JSON array.
                cache.onPairReceived(jsonString, "cached_dialer");
            }
            try {
                JSONArray responseObject = new JSONArray(jsonString);
                if(cache != null){
                    // Both cache calls run on Volley's worker thread, not the main thread.
                    cache.onArrayReceived(responseObject);
                }
                channels = ApiParser.parseUsers(responseObject);
                return Response.success(channels, null);
            } catch (JSONException e) {
                e.printStackTrace();
                return Response.error(new VolleyError(response));
            }
        }
    }

    /**
     * Returns the error from super unchanged, so the only addition is a log line tagged Dialer
     * error.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // error.networkResponse.data is read without a null check, unlike in SessionUserRequest.
        if(error.networkResponse != null) {
            String blob = new String(error.networkResponse.data);
            Log.e("Dialer error", "errorresponse: " + blob);
        }
        return super.parseNetworkError(error);
    }

    @Override
    protected void dispatchList(ArrayList<UserData> list){
        callback.onResponse(list);
    }
}
