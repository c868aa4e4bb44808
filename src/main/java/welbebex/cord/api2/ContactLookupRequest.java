/*
 * Looks up a contact by target id with a GET to /contact/lookup and delivers a SyncItem.
 * ApiParser.parseConversation builds that SyncItem from the JSON object body. deliverResponse
 * casts Volley's result and forwards it to deliverContact, which calls the listener only when one
 * was given. When the stored session value is non-empty, it goes out as the only header, named
 * Cookie.
 */
package welbebex.cord.api2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.contacts2.SyncItem;
import welbebex.cord.ui.ViewDimens;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactLookupRequest extends Request {
    private Response.Listener callback;

    protected void deliverContact(SyncItem response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public ContactLookupRequest(Response.Listener listener, Response.ErrorListener errorListener,
                                String targetId, int limit){
        // The limit sent is ViewDimens.getDialerColumnCount() times 16. With 4 columns and target
        // "abc", the query reads target_id=abc&limit=64.
        super(0, String.format(AppConfig.baseUrl + "/contact/lookup?target_id=%s&limit=%d", targetId,
                        ViewDimens.getDialerColumnCount()*16),
                errorListener);
        this.callback = listener;
        // Sets a 15 s timeout with zero retries.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(15 * 1000, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    protected Response<SyncItem> parseNetworkResponse(NetworkResponse response) {
        SyncItem item = null;

        String jsonString = new String(response.data);
        try {
            JSONObject responseObject = new JSONObject(jsonString);
            item = ApiParser.parseConversation(responseObject);
            return Response.success(item, null);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object ends here and reaches the error listener as a
            // VolleyError holding the raw response.
            return Response.error(new VolleyError(response));
        }

    }

    @Override
    protected void deliverResponse(Object response) {

        deliverContact((SyncItem)response);

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> params;
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            params = new HashMap<String, String>();

            params.put("Cookie", ApiErrorLog.getErrorMessage());

        }else{
            params = super.getHeaders();
        }

        return params;
    }
}
