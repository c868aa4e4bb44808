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

public class PeopleYouMayKnowRequest extends UserListRequest {
    private x callback;

    @Override
    protected void b(Object response) {

        dispatchList((ArrayList<UserData>)response);

    }

    public PeopleYouMayKnowRequest(x listener, w errorListener){
        super(0, AppConfig.baseUrl + "/user/pymk",
                errorListener);

        this.callback = listener;
        f policy = new f(15 * 1000, 0, 1.0f);
        a(policy);
    }

    @Override
    protected com.a.a.v<ArrayList<UserData>> a(m response) {
        ArrayList<UserData> channels = new ArrayList<UserData>();

        String jsonString = new String(response.b);
        // An empty body or the literal "null" gives an empty list.
        if (TextUtils.isEmpty(jsonString) || (!TextUtils.isEmpty(jsonString) && jsonString.equals("null"))) {
            return com.a.a.v.a(channels, null);
        } else {
            try {
                JSONArray responseObject = new JSONArray(jsonString);

                for(int i=0; i<responseObject.length(); i++){
                    JSONObject data = (JSONObject)responseObject.get(i);
                    // Unlike in ContactListRequest, null results from parseUser are added, so the
                    // list may contain nulls.
                    channels.add(ApiParser.parseUser(data));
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
        if(error.a != null) {
            String blob = new String(error.a.b);
            Log.e("Dialer error", "errorresponse: " + blob);
        }
        return super.a(error);
    }

    @Override
    protected void dispatchList(ArrayList<UserData> list){
        // callback is not null-checked.
        callback.a(list);
    }
}
