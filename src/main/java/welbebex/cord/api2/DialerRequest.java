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
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DialerRequest extends UserListRequest {
    private CordCallback cache;
    private x callback;

    @Override
    protected void b(Object response) {

        dispatchList((ArrayList<UserData>)response);

    }

    public DialerRequest(x listener, w errorListener,
                                 CordCallback cache){
        // The limit is the dialer column count times 16, for example 3 columns gives limit=48.
        super(0, AppConfig.baseUrl + "/user/dialer?limit=" + String.valueOf(ViewDimens.getDialerColumnCount()*16),
                errorListener);
        this.cache = cache;
        this.callback = listener;
        f policy = new f(15 * 1000, 0, 1.0f);
        a(policy);
    }

    @Override
    protected com.a.a.v<ArrayList<UserData>> a(m response) {
        ArrayList<UserData> channels = null;

        String jsonString = new String(response.b);
        // Only an empty body is a special case here; the literal "null" is not, and fails to parse
        // as an array, becoming an error.
        if (TextUtils.isEmpty(jsonString)) {
            channels = new ArrayList<UserData>();
            return com.a.a.v.a(channels, null);
        } else {
            channels = new ArrayList<UserData>();
            // The raw text is cached under "cached_dialer" before parsing, so even a body that
            // then fails as JSON is stored.
            if(cache != null){
                cache.onPairReceived(jsonString, "cached_dialer");
            }
            try {
                JSONArray responseObject = new JSONArray(jsonString);
                // The cache receives the parsed array before the users are built from it.
                if(cache != null){
                    cache.onArrayReceived(responseObject);
                }
                channels = ApiParser.parseUsers(responseObject);
                return com.a.a.v.a(channels, null);
            } catch (JSONException e) {
                e.printStackTrace();
                return com.a.a.v.a(new ac(response));
            }
        }
    }

    @Override
    protected ac a(ac error) {
        // error.a.b is read without a null check, unlike in SessionUserRequest.
        if(error.a != null) {
            String blob = new String(error.a.b);
            Log.e("Dialer error", "errorresponse: " + blob);
        }
        return super.a(error);
    }

    @Override
    protected void dispatchList(ArrayList<UserData> list){
        // callback is not null-checked, so a null listener throws.
        callback.a(list);
    }
}
