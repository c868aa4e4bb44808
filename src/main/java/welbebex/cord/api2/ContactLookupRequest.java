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
import welbebex.cord.contacts2.SyncItem;
import welbebex.cord.ui.ViewDimens;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactLookupRequest extends o {
    private x callback;

    protected void deliverContact(SyncItem response) {
        if (callback != null) {
            callback.a(response);
        }
    }

    public ContactLookupRequest(x listener, w errorListener,
                                String targetId, int limit){
        // The limit parameter is ignored; the query uses the dialer column count times 16, so 4
        // columns gives limit=64.
        super(0, String.format(AppConfig.baseUrl + "/contact/lookup?target_id=%s&limit=%d", targetId,
                        ViewDimens.getDialerColumnCount()*16),
                errorListener);
        this.callback = listener;
        // 15 second timeout, no retries.
        f policy = new f(15 * 1000, 0, 1.0f);
        a(policy);
    }

    @Override
    protected com.a.a.v<SyncItem> a(m response) {
        SyncItem item = null;

        String jsonString = new String(response.b);
        try {
            JSONObject responseObject = new JSONObject(jsonString);
            // The whole response object is parsed as one conversation; invalid JSON goes to the
            // error listener.
            item = ApiParser.parseConversation(responseObject);
            return com.a.a.v.a(item, null);
        } catch (JSONException e) {
            e.printStackTrace();
            return com.a.a.v.a(new ac(response));
        }

    }

    @Override
    protected void b(Object response) {

        deliverContact((SyncItem)response);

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
