/*
 * Loads the contact list with a GET to /contact and delivers it as a list of UserData.
 * parseNetworkResponse turns the JSON array body into users through ApiParser.parseUser.
 * deliverResponse casts the result back and passes it to dispatchList, which hands it to the
 * listener given to the constructor. Server error bodies are written to the log before Volley
 * reports the failure.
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
import welbebex.cord.model.UserData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListRequest extends UserListRequest {
    /**
     * dispatchList calls this without a null check, so a listener must be supplied.
     */
    private Response.Listener callback;

    @Override
    protected void deliverResponse(Object response) {

        dispatchList((ArrayList<UserData>)response);

    }

    public ContactListRequest(Response.Listener listener, Response.ErrorListener errorListener){
        super(0, AppConfig.baseUrl + "/contact",
                errorListener);

        this.callback = listener;
        // Sets a 15 s timeout and no retries, so a timed-out request reaches the error listener
        // without being resent.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(15 * 1000, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    protected Response<ArrayList<UserData>> parseNetworkResponse(NetworkResponse response) {
        ArrayList<UserData> channels = new ArrayList<UserData>();

        String jsonString = new String(response.data);
        // An empty body or the literal text null both mean no contacts and yield an empty list
        // rather than an error.
        if (TextUtils.isEmpty(jsonString) || (!TextUtils.isEmpty(jsonString) && jsonString.equals("null"))) {
            return Response.success(channels, null);
        } else {
            try {
                JSONArray responseObject = new JSONArray(jsonString);

                for(int i=0; i<responseObject.length(); i++){
                    // Each element is cast to JSONObject, so for a body [{...},{...}] the loop
                    // parses two users.
                    JSONObject data = (JSONObject)responseObject.get(i);
                    UserData user = ApiParser.parseUser(data);
                    // Users the parser returns as null are dropped, so the list can be shorter
                    // than the array: three elements with one null give two users.
                    if(user != null){
                        channels.add(user);
                    }
                }
                // A null cache entry means Volley does not store this list.
                return Response.success(channels, null);
            } catch (JSONException e) {
                e.printStackTrace();
                return Response.error(new VolleyError(response));
            }
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Logs the server body before the error goes on; error.networkResponse is null when no response arrived.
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
