package welbebex.cord.api2;

import android.text.TextUtils;
import android.util.Log;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.m;
import com.a.a.o;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class FavoritesRequest extends o {
    private x callback;
    private UserData user;

    protected void deliverFavorites(ChannelLoadResult response) {
        // callback is used without a null check, so passing a null listener throws on delivery.
        callback.a(response);
    }

    public FavoritesRequest(x listener, w errorListener,
                                  UserData user){
        super(0, AppConfig.baseUrl + "/user/favorites",
                errorListener);
        this.callback = listener;
        this.user = user;
        f policy = new f(15 * 1000, 0, 1.0f);
        a(policy);
    }

    @Override
    protected com.a.a.v<ChannelLoadResult> a(m response) {
        ChannelLoadResult channelLoadResult;
        ArrayList<SyncMessage> channels = new ArrayList<SyncMessage>();

        String jsonString = new String(response.b);
        // An empty body gives an empty result with a non-null channels list, so consumers can
        // iterate it without a check; channelRefs and timestamp stay at their defaults.
        if (TextUtils.isEmpty(jsonString)) {
            channelLoadResult = new ChannelLoadResult();
            channelLoadResult.channels = channels;
            return com.a.a.v.a(channelLoadResult, null);
        } else {
            try {
                JSONArray responseObject = new JSONArray(jsonString);
                // The user is passed to the parser along with the array, so the parsed messages
                // depend on the user given to the constructor.
                channelLoadResult = ApiParser.parseMessages(responseObject, user);
                return com.a.a.v.a(channelLoadResult, null);
            } catch (JSONException e) {
                e.printStackTrace();
                // Invalid JSON reaches the error listener instead of delivering a partial result.
                return com.a.a.v.a(new ac(response));
            }
        }
    }

    @Override
    protected ac a(ac error) {
        // Logs the server's error body when a response exists.
        if(error.a != null) {
            String blob = new String(error.a.b);
            Log.e("Favorites error", "errorresponse: " + blob);
        }
        return super.a(error);
    }

    @Override
    protected void b(Object response) {

        deliverFavorites((ChannelLoadResult)response);

    }

    @Override
    public Map<String, String> i() {

        Map<String, String> params;
        // When a session value is stored, only the Cookie header is sent and the base headers are
        // dropped.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            params = new HashMap<String, String>();

            params.put("Cookie", ApiErrorLog.getErrorMessage());

        }else{
            params = super.i();
        }

        return params;
    }
}
