package welbebex.cord.api2;

import android.text.TextUtils;
import android.util.Log;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.m;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the contact list; results are handed back through dispatchList to the listener given to
 * the constructor.
 */
public class ContactListRequest extends UserListRequest {
    private x callback;

    @Override
    protected void b(Object response) {

        dispatchList((ArrayList<UserData>)response);

    }

    public ContactListRequest(x listener, w errorListener){
        super(0, AppConfig.baseUrl + "/contact",
                errorListener);

        this.callback = listener;
        f policy = new f(15 * 1000, 0, 1.0f);
        a(policy);
    }

    @Override
    protected com.a.a.v<ArrayList<UserData>> a(m response) {
        ArrayList<UserData> channels = new ArrayList<UserData>();

        String jsonString = new String(response.b);
        // An empty body or the literal "null" gives an empty list instead of an error.
        if (TextUtils.isEmpty(jsonString) || (!TextUtils.isEmpty(jsonString) && jsonString.equals("null"))) {
            return com.a.a.v.a(channels, null);
        } else {
            try {
                JSONArray responseObject = new JSONArray(jsonString);

                for(int i=0; i<responseObject.length(); i++){
                    // Every array element must be a JSON object; any other element throws
                    // ClassCastException, which this catch does not handle.
                    JSONObject data = (JSONObject)responseObject.get(i);
                    UserData user = ApiParser.parseUser(data);
                    // Users that parse to null are skipped, so the list can be shorter than the
                    // array.
                    if(user != null){
                        channels.add(user);
                    }
                }
                return com.a.a.v.a(channels, null);
            } catch (JSONException e) {
                e.printStackTrace();
                return com.a.a.v.a(new ac(response));
            }
        }
    }

    @Override
    protected ac a(ac error) {
        // Logs the server body before the error goes on; error.a is null when no response arrived.
        if(error.a != null) {
            String blob = new String(error.a.b);
            Log.e("Dialer error", "errorresponse: " + blob);
        }
        return super.a(error);
    }

    @Override
    protected void dispatchList(ArrayList<UserData> list){
        // callback is not null-checked, so a null listener throws here.
        callback.a(list);
    }
}
