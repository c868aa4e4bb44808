package welbebex.cord.api2;

import android.text.TextUtils;

import com.a.a.ac;
import com.a.a.m;
import com.a.a.o;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.channels.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizListRequest extends o {
    private x<ArrayList<Channel>> callback;

    protected void deliverQuizList(ArrayList<Channel> response) {
        if (callback != null) {
            callback.a(response);
        }
    }

    public QuizListRequest(x<ArrayList<Channel>> listener, w errorListener){
        super(0, AppConfig.baseUrl + "/channel/quiz_list",
                errorListener);
        this.callback = listener;
    }

    @Override
    protected com.a.a.v<ArrayList<Channel>> a(m response) {
        ArrayList<Channel> channels;
        String jsonString = new String(response.b);
        // An empty body or the literal text "null" means no quizzes, and yields an empty list
        // rather than a parse error.
        if (TextUtils.isEmpty(jsonString) || (!TextUtils.isEmpty(jsonString) && jsonString.equals("null"))) {
            channels = new ArrayList<Channel>();
            return com.a.a.v.a(channels, null);
        } else {
            try {
                JSONObject responseObject = new JSONObject(jsonString);
                // The body here is a JSON object, not an array; buildChannelList extracts the list
                // from it.
                channels = ApiParser.buildChannelList(responseObject);
            } catch (JSONException e) {
                e.printStackTrace();
                // Invalid JSON reaches the error listener as a parse error.
                return com.a.a.v.a(new ac(response));
            }

            return com.a.a.v.a(channels, null);
        }
    }

    @Override
    protected void b(Object response) {

        deliverQuizList((ArrayList<Channel>)response);

    }

    @Override
    public Map<String, String> i() {

        Map<String, String> params;
        // A non-empty stored session value replaces the default headers with just the Cookie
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
