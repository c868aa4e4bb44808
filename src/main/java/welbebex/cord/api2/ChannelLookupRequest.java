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
import welbebex.cord.channels.Channel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelLookupRequest extends o {
    private x<Channel> callback;

    protected void deliverChannel(Channel response) {
        if (callback != null) {
            callback.a(response);
        }
    }

    public ChannelLookupRequest(x<Channel> listener, w errorListener,
                                String targetId){
        // targetId is inserted without URL encoding, so reserved characters in it alter the query.
        super(0, String.format(AppConfig.baseUrl + "/channel/lookup?target_id=%s", targetId),
                errorListener);
        this.callback = listener;
        // 15 second timeout, zero retries, backoff multiplier 1.0, so a slow lookup fails once
        // rather than being resent.
        f policy = new f(15 * 1000, 0, 1.0f);
        a(policy);
    }

    @Override
    protected com.a.a.v<Channel> a(m response) {
        Channel channel = null;

        String jsonString = new String(response.b);
        try {
            JSONObject responseObject = new JSONObject(jsonString);
            channel = ApiParser.parseChannel(responseObject);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON is turned into a parse error for the error listener instead of a null
            // Channel.
            return com.a.a.v.a(new ac(response));
        }

        return com.a.a.v.a(channel, null);
    }

    @Override
    protected void b(Object response) {

        deliverChannel((Channel)response);

    }

    @Override
    public Map<String, String> i() {

        Map<String, String> params;
        // Only the Cookie header is sent when a session value exists; otherwise the base headers
        // are used.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            params = new HashMap<String, String>();

            params.put("Cookie", ApiErrorLog.getErrorMessage());

        }else{
            params = super.i();
        }

        return params;
    }
}
