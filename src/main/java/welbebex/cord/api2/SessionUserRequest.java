package welbebex.cord.api2;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.m;
import com.a.a.q;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the signed-in user and saves any session cookie the server returns for later requests.
 */
public class SessionUserRequest extends CookieUserRequest {
    private x callback;
    private ResultListener userListener;

    @Override
    protected void b(Object response) {

        deliverUser((UserData)response);

    }

    public SessionUserRequest(x listener, w errorListener,
                                ResultListener userListener){
        super(0, AppConfig.baseUrl + "/user",
                errorListener);

        this.callback = listener;
        this.userListener = userListener;
        f policy = new f(15 * 1000, 0, 1.0f);
        a(policy);
    }

    @Override
    public q s() {
        return q.HIGH;
    }

    @Override
    protected com.a.a.v<UserData> a(m response) {
        UserData user = null;

        String jsonString = new String(response.b);
        try {
            JSONObject responseObject = new JSONObject(jsonString);
            // Set-Cookie is copied into the JSON under the shared preference key and also stored
            // globally, so every later request sends it as its Cookie header.
            if(response.c != null && response.c.containsKey("Set-Cookie")) {
                responseObject.put("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", response.c.get("Set-Cookie"));
                ApiErrorLog.setErrorMessage(response.c.get("Set-Cookie")) ;
            }
            // userListener receives the raw JSON, including the injected cookie entry, before the
            // user is parsed.
            if(userListener != null){
                userListener.onJsonObject(responseObject);
            }

            user = ApiParser.parseUser(responseObject);
            return com.a.a.v.a(user, null);
        } catch (JSONException e) {
            e.printStackTrace();
            return com.a.a.v.a(new ac(response));
        }
    }

    @Override
    protected ac a(ac error) {
        // Both the response and its body are checked before the body is logged.
        if(error.a != null && error.a.b != null) {
            String blob = new String(error.a.b);
            ApiErrorLog.logError(blob);
        }
        return super.a(error);
    }

    @Override
    protected void deliverUser(UserData user){
        if (callback != null) {
            callback.a(user);
        }
    }
}
