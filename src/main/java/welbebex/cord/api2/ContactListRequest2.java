/*
 * Fetches contact requests with a GET and turns the JSON array reply into a list of
 * ApiParser.parseFriendship results for the listener held by ListenerRequest.
 */
package welbebex.cord.api2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactListRequest2 extends ListenerRequest {

    public ContactListRequest2 (Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, AppConfig.baseUrl + "/contact/request/list", listener, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Raw list: its element type is whatever parseFriendship returns.
        ArrayList usersList = new ArrayList<>();
        String parsed = new String(response.data);
        try {
            JSONArray array = new JSONArray(parsed);
            for (int i = 0; i < array.length(); i++) {
                usersList.add(ApiParser.parseFriendship(array.getJSONObject(i)));
            }
            // An empty array gives an empty list, not an error.
            return Response.success(usersList, null);
        } catch (JSONException e) {
            // One malformed element fails the whole reply; no partial list is delivered.
            return Response.error(new VolleyError(response));
        }
    }

}
