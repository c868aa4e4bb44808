package welbebex.cord.api2;

import android.text.TextUtils;
import android.util.Log;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.m;
import com.a.a.o;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the user's activity feed and parses it into a ChannelLoadResult using the given contacts.
 */
public class ActivityRequest extends o {
    private x listener;
    private UserData contacts;

    @Override
    protected void b(Object response) {
        a((ChannelLoadResult) response);
    }

    public ActivityRequest(x listener, w errorListener, UserData hash) {
        super(0, AppConfig.baseUrl + "/user/activity", errorListener);
        this.listener = listener;
        this.contacts = hash;
        a(new f(15000, 0, 1.0f));
    }

    @Override
    protected v<ChannelLoadResult> a(m response) {
        String jsontext = new String(response.b);
        ArrayList<SyncMessage> messages = new ArrayList<SyncMessage>();
        ChannelLoadResult loadResult = new ChannelLoadResult();
        // An empty body is not an error; it yields a result with an empty channel list.
        if(TextUtils.isEmpty(jsontext)) {

            loadResult.channels = messages;
            return v.a(loadResult, null);
        }
        try {
            JSONArray jsonarray = new JSONArray(jsontext);
            // Parsing replaces the empty result created above, so its channels come only from the
            // response.
            loadResult = ApiParser.parseMessages(jsonarray, contacts);
            return v.a(loadResult, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when the body is not a valid JSON array; the response is wrapped as an
        // error.
        return v.a(new ac(response));
    }

    @Override
    protected ac a(ac volleyError) {
        // The error may carry no response, so the body is logged only when one is present.
        if(volleyError.a!= null) {
            Log.e("Activity error","errorresponse: "+ new String(volleyError.a.b));

        }

        return super.a(volleyError);
    }

    @Override
    public Map<String, String> i() {
        // When a stored message exists it is sent as the Cookie header and replaces the inherited
        // headers entirely.
        if(!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            Map<String, String> param = new HashMap<>();
            param.put("Cookie", ApiErrorLog.getErrorMessage());
            return param;
        }
        return super.i();
    }

    protected void a(ChannelLoadResult response) {
        listener.a(response);
    }
}
