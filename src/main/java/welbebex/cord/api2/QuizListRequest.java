/*
 * Fetches the quiz channel list with a GET to /channel/quiz_list and delivers it as a list of
 * Channel. parseNetworkResponse hands the JSON object body to ApiParser.buildChannelList.
 * deliverResponse casts the list into deliverQuizList, which calls the listener only if one was
 * given. No retry policy is set, so Volley's default applies, and a non-empty stored session value
 * goes out as the only Cookie header.
 */
package welbebex.cord.api2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.channels.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizListRequest extends Request {
    private Response.Listener<ArrayList<Channel>> callback;

    protected void deliverQuizList(ArrayList<Channel> response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public QuizListRequest(Response.Listener<ArrayList<Channel>> listener, Response.ErrorListener errorListener){
        super(0, AppConfig.baseUrl + "/channel/quiz_list",
                errorListener);
        this.callback = listener;
    }

    @Override
    protected Response<ArrayList<Channel>> parseNetworkResponse(NetworkResponse response) {
        ArrayList<Channel> channels;
        String jsonString = new String(response.data);
        // An empty body or the text null both give an empty list instead of an error.
        if (TextUtils.isEmpty(jsonString) || (!TextUtils.isEmpty(jsonString) && jsonString.equals("null"))) {
            channels = new ArrayList<Channel>();
            return Response.success(channels, null);
        } else {
            try {
                // The body must be a JSON object, not an array, so a top-level array such as []
                // fails here and reaches the error listener.
                JSONObject responseObject = new JSONObject(jsonString);
                channels = ApiParser.buildChannelList(responseObject);
            } catch (JSONException e) {
                e.printStackTrace();
                return Response.error(new VolleyError(response));
            }

            // Returns success with no cache entry, so Volley keeps no copy.
            return Response.success(channels, null);
        }
    }

    @Override
    protected void deliverResponse(Object response) {

        deliverQuizList((ArrayList<Channel>)response);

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
