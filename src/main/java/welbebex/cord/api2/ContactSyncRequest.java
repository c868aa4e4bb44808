/*
 * Sends a JSON body built by the caller to a URL the caller gives, and splits the reply into two
 * user lists: new contacts and existing contacts. It runs at high priority with one 30-second
 * attempt. Users are parsed with ApiParser.parseUser on a worker thread, and a two-element list
 * goes through dispatchList to the listener. JSON errors do not produce an error result, so the
 * listener gets both lists even when the reply cannot be read.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

public class ContactSyncRequest extends NestedListRequest  {
    public byte[] body;
    /**
     * Called from dispatchList without a null check.
     */
    Response.Listener listener;

    @Override
    protected void deliverResponse(Object o) {
        dispatchList((ArrayList<ArrayList<UserData>>) o);
    }

    public ContactSyncRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, byte[] body) {
        super(Request.Method.POST, url, errorListener);
        this.body = body;
        this.listener = listener;
        // A 30-second timeout, twice the 15 seconds set by several other requests here, with no
        // retry.
        int timeout = 30000;

        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeout, 0, 1.0f);
        setRetryPolicy(policy);
    }

    @Override
    public String getBodyContentType() {
        // Tells the server the body is JSON, which Volley sends as the Content-Type header.
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public Priority getPriority() {
        // Taken from the queue before NORMAL and LOW requests that are waiting.
        return Priority.HIGH;
    }

    @Override
    protected Response<ArrayList<ArrayList<UserData>>> parseNetworkResponse(NetworkResponse networkResponse) {
        String jsonString = new String(networkResponse.data);
        ArrayList<ArrayList<UserData>> dataList = new ArrayList<ArrayList<UserData>>();
        // Index 0 of the result holds these users.
        ArrayList<UserData> newContactsList = new ArrayList<UserData>();
        // Index 1 of the result holds these users, so "added_contacts" and "existing_contacts"
        // both end up here.
        ArrayList<UserData> existingContactsList = new ArrayList<UserData>();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            // "new_contacts" takes precedence: when it is present, "added_contacts" is ignored.
            // When only "added_contacts" is present, its users go into the existing list, not the
            // new one.
            if (jsonObject.has("new_contacts")) {
                JSONArray arr = jsonObject.getJSONArray("new_contacts");
                for (int i = 0; i < arr.length(); i++) {
                    UserData user = ApiParser.parseUser((JSONObject) arr.get(i));
                    newContactsList.add(user);
                }
            } else if (jsonObject.has("added_contacts")) {
                JSONArray arr = jsonObject.getJSONArray("added_contacts");
                for (int i = 0; i < arr.length(); i++) {
                    UserData user = ApiParser.parseUser((JSONObject) arr.get(i));
                    existingContactsList.add(user);
                }
            }

            // These users are appended after any "added_contacts" users. For example,
            // {"added_contacts":[A],"existing_contacts":[B]} gives [[], [A, B]].
            if (jsonObject.has("existing_contacts")) {
                JSONArray arr = jsonObject.getJSONArray("existing_contacts");
                for (int i = 0; i < arr.length(); i++) {
                    UserData user = ApiParser.parseUser((JSONObject) arr.get(i));
                    existingContactsList.add(user);
                }
            }

        } catch (JSONException e) {
            // A JSONException stops parsing where it happens but keeps the users already added. So
            // an empty or malformed body gives [[], []] and is still reported as a success.
            e.printStackTrace();
        }

        // Always succeeds: first the new contacts, then the existing ones
        dataList.add(newContactsList);
        dataList.add(existingContactsList);
        return Response.success(dataList, null);
    }

    @Override
    protected void dispatchList(ArrayList<ArrayList<UserData>> lists) {
        listener.onResponse(lists);
    }
}
