/*
 * Loads the live-sorted quiz inbox for a target with a GET to /channel/quiz_inbox?sort=live and
 * delivers it as a ChannelLoadResult. The JSON array body goes with the target id to
 * ApiParser.parseChannelMessages. The result is stamped with lastUpdated before deliverResponse
 * casts it into deliverLiveQuizInbox. No retry policy is set here, so Volley's default applies.
 */
package welbebex.cord.api2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.channels.ChannelLoadResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LiveQuizInboxRequest extends Request {
    private Response.Listener<ChannelLoadResult> listener;
    /**
     * Copied into the result's timestamp on the worker thread, so set it before the request is
     * queued. If it is never set, it stays 0.
     */
    public long lastUpdated;
    /**
     * Kept so it can be passed to the parser along with the body.
     */
    private String targetId;

    protected void deliverLiveQuizInbox(ChannelLoadResult response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public LiveQuizInboxRequest(Response.Listener<ChannelLoadResult> listener, Response.ErrorListener errorListener,
                               String targetId){
        // A targetId of "abc" gives .../channel/quiz_inbox?sort=live&target_id=abc.
        super(0, String.format(AppConfig.baseUrl + "/channel/quiz_inbox?sort=live&target_id=%s", targetId),
                errorListener);
        this.targetId = targetId;
        this.listener = listener;
    }

    @Override
    protected Response<ChannelLoadResult> parseNetworkResponse(NetworkResponse response) {
        ChannelLoadResult channelResult = null;

        String jsonString = new String(response.data);
        try {
            JSONArray responseObject = new JSONArray(jsonString);
            // On a JSON error the request fails with a ParseError.
            channelResult = ApiParser.parseChannelMessages(responseObject, targetId);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }

        // Reached only after a successful parse, so every delivered result carries the lastUpdated
        // value set on this request.
        channelResult.timestamp = lastUpdated;

        return Response.success(channelResult, null);
    }

    @Override
    protected void deliverResponse(Object response) {

        deliverLiveQuizInbox((ChannelLoadResult)response);

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> params;
        // With a stored value, the header map holds only Cookie.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            params = new HashMap<String, String>();

            params.put("Cookie", ApiErrorLog.getErrorMessage());

        }else{
            params = super.getHeaders();
        }

        return params;
    }
}
