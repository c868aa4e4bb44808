package welbebex.cord.api2;

import android.text.TextUtils;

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
import welbebex.cord.contacts2.SyncItem;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLookupRequest extends o {
    private x callback;

    protected void deliverUserLookup(SyncItem response) {
        if (callback != null) {
            callback.a(response);
        }
    }

    public UserLookupRequest(x listener, w errorListener,
                                String identifier){
        // identifier is placed in the query unencoded.
        super(0, String.format(AppConfig.baseUrl + "/user/lookup?target_id=%s", identifier),
                errorListener);
        this.callback = listener;
        f policy = new f(15 * 1000, 0, 1.0f);
        a(policy);
    }

    @Override
    protected com.a.a.v<SyncItem> a(m response) {
        SyncItem syncItem;
        UserData userData;

        String jsonString = new String(response.b);
        try {
            JSONObject responseObject = new JSONObject(jsonString);
            userData = ApiParser.parseUser(responseObject);

            syncItem = new SyncItem();
            syncItem.contact = userData;

            ArrayList<SyncMessage> channels = new ArrayList<SyncMessage>();
            ArrayList<UserData> channelRefs = new ArrayList<UserData>();
            // Pairs the user with an empty channel result with a timestamp of 0, so consumers get
            // non-null lists but no messages.
            ChannelLoadResult channelLoadResult = new ChannelLoadResult();
            channelLoadResult.channels = channels;
            channelLoadResult.channelRefs = channelRefs;
            channelLoadResult.timestamp = 0;
            syncItem.channel = channelLoadResult;
        } catch (JSONException e) {
            e.printStackTrace();
            return com.a.a.v.a(new ac(response));
        }

        return com.a.a.v.a(syncItem, null);
    }

    @Override
    protected void b(Object response) {

        deliverUserLookup((SyncItem)response);

    }

    @Override
    public Map<String, String> i() {

        Map<String, String> params;
        // When a session value is stored, only the Cookie header is sent.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            params = new HashMap<String, String>();

            params.put("Cookie", ApiErrorLog.getErrorMessage());

        }else{
            params = super.i();
        }

        return params;
    }
}
