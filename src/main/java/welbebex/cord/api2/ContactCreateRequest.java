/*
 * Adds contacts by POSTing a JSON array of user ids to contact/create and delivers the users the
 * server returns. getBody serialises the ids on each call. parseNetworkResponse turns the reply
 * array into UserData objects with ApiParser.parseUser on a worker thread. deliverResponse then
 * passes the list through dispatchList to the listener, with one 15-second attempt.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.model.UserData;

public class ContactCreateRequest extends UserListRequest  {
    Response.Listener listener;
    /**
     * Read by getBody when the request is sent, so the list must not change between queueing and
     * sending.
     */
    ArrayList<Long> ids;

    @Override
    protected void deliverResponse(Object o) {
        dispatchList((ArrayList<UserData>) o);
    }

    public ContactCreateRequest(Response.Listener listener, Response.ErrorListener errorListener, ArrayList<Long> ids) {
        super(Request.Method.POST, AppConfig.baseUrl + "/contact/create", errorListener);
        this.listener = listener;
        this.ids = ids;
        int timeout = 15000; //ms

        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeout, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    public byte[] getBody() {
        // For example, ids [3, 5] become the bytes of "[3,5]".
        return new JSONArray(ids).toString().getBytes();
    }

    @Override
    protected Response<ArrayList<UserData>> parseNetworkResponse(NetworkResponse networkResponse) {
        String jsonString = new String(networkResponse.data);
        ArrayList<UserData> userDatas = new ArrayList<UserData>();
        try {
            // An empty array gives an empty list and still succeeds. Any JSONException throws away
            // the users parsed so far and returns an error instead.
            JSONArray arr = new JSONArray(jsonString);
            for (int i = 0; i < arr.length(); i++) {
                // Each array element must be a JSON object for this cast.
                UserData user = ApiParser.parseUser((JSONObject) arr.get(i));
                userDatas.add(user);
            }

            return Response.success(userDatas, null);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(networkResponse));
        }
    }

    @Override
    protected void dispatchList(ArrayList<UserData> users) {
        // The listener is called without a null check.
        listener.onResponse(users);
    }
}
