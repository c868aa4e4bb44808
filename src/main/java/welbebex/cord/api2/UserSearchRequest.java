/*
 * Searches users by a query with a GET and turns the JSON array reply into UserData objects, each
 * marked dirty, for the listener; empty or "null" replies count as no matches. Failed replies have
 * their body logged before the error goes on.
 */
package welbebex.cord.api2;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchRequest extends UserListRequest {

    HashMap<String, String> params;
    Response.Listener listener;

    @Override
    protected void deliverResponse(Object response) {
        dispatchList((ArrayList<UserData>)response);
    }


    public UserSearchRequest(Response.Listener listener, Response.ErrorListener errorListener, String query) {
        // The query is put into the URL as given, so "ann" yields baseUrl + "/user/search?q=ann".
        super(Method.GET, String.format(AppConfig.baseUrl + "/user/search?q=%s", query), errorListener);
        this.params = new HashMap<>();
        this.params.put("q", query);
        this.listener = listener;
    }

    @Override
    protected Response<ArrayList<UserData>> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data);
        ArrayList<UserData> usersList = new ArrayList<UserData>();
        // An empty body or the literal text null both produce an empty list rather than an error.
        if (TextUtils.isEmpty(parsed) || (!TextUtils.isEmpty(parsed) && parsed.equals("null"))) {
            return Response.success(usersList, null);
        } else {
            try {
                JSONArray array = new JSONArray(parsed);
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read as a JSON object and parsed by ApiParser.parseUser.
                    UserData user = ApiParser.parseUser((JSONObject) array.get(i));
                    // The dirty flag is set on every result, so all delivered users carry that
                    // mark.
                    user.setDirty(true);
                    usersList.add(user);
                }
                return Response.success(usersList, null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any JSONException discards the whole list, including users already parsed.
            return Response.error(new VolleyError(response));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only errors with an HTTP reply have a body to log; timeouts skip this.
        if (volleyError.networkResponse != null) {
            Log.e("error", "errorresponse: " + new String(volleyError.networkResponse.data));
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void dispatchList(ArrayList<UserData> user) {
        // A null listener drops the list.
        if (listener != null) {
            listener.onResponse(user);
        }
    }

}
