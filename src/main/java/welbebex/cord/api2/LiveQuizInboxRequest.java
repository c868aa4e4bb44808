package welbebex.cord.api2;

import android.text.TextUtils;

import com.a.a.m;
import com.a.a.o;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.channels.ChannelLoadResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LiveQuizInboxRequest extends o {
    private x<ChannelLoadResult> listener;
    public long lastUpdated;
    private String targetId;

    protected void deliverLiveQuizInbox(ChannelLoadResult response) {
        if (listener != null) {
            listener.a(response);
        }
    }

    public LiveQuizInboxRequest(x<ChannelLoadResult> listener, w errorListener,
                               String targetId){
        // Same endpoint as the quiz inbox with sort=live; targetId is not URL encoded.
        super(0, String.format(AppConfig.baseUrl + "/channel/quiz_inbox?sort=live&target_id=%s", targetId),
                errorListener);
        this.targetId = targetId;
        this.listener = listener;
    }

    @Override
    protected com.a.a.v<ChannelLoadResult> a(m response) {
        ChannelLoadResult channelResult = null;

        String jsonString = new String(response.b);
        try {
            JSONArray responseObject = new JSONArray(jsonString);
            // On a JSON error channelResult stays null, and the timestamp line below throws a
            // NullPointerException.
            channelResult = ApiParser.parseChannelMessages(responseObject, targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // lastUpdated must be set by the caller before parsing; it defaults to 0.
        channelResult.timestamp = lastUpdated;

        return com.a.a.v.a(channelResult, null);
    }

    @Override
    protected void b(Object response) {

        deliverLiveQuizInbox((ChannelLoadResult)response);

    }

    @Override
    public Map<String, String> i() {

        Map<String, String> params;
        // A non-empty stored session value replaces the default headers with a single Cookie
        // header.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            params = new HashMap<String, String>();

            params.put("Cookie", ApiErrorLog.getErrorMessage());

        }else{
            params = super.i();
        }

        return params;
    }
}
