/*
 * Asks the server for a suggestion for a name with a GET to /channel/suggest. It delivers the
 * string found under the body's success key. deliverResponse casts it into deliverSuggestion,
 * which calls the listener only when one was given. A non-empty stored session value is sent as
 * the only header, Cookie.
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
import welbebex.cord.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestRequest extends Request {
    private Response.Listener callback;

    protected void deliverSuggestion(String response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public SuggestRequest(Response.Listener listener, Response.ErrorListener errorListener,
                                String name){
        // The name is placed in the query as given, so "quiz" gives ?name=quiz.
        super(0, String.format(AppConfig.baseUrl + "/channel/suggest?name=%s", name),
                errorListener);
        this.callback = listener;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(15 * 1000, 0, 1.0f);
        // Sets a 15 s timeout with no retries.
        setRetryPolicy(policy);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String jsonString = new String(response.data);
        try {
            JSONObject responseObject = new JSONObject(jsonString);
            // For {"success":"quiz2"} the listener gets "quiz2". A missing success key throws
            // JSONException and the request fails, while a number under the key comes back as its
            // text.
            return Response.success(responseObject.getString("success"), null);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(response));
        }

    }

    @Override
    protected void deliverResponse(Object response) {

        deliverSuggestion((String)response);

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
