// Stand-in for the Facebook SDK's GraphRequest, written for this project: the me and my-friends requests, answered on the main looper from StandInFacebookAccount.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback meCallback;
    private final GraphJSONArrayCallback friendsCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback meCallback,
                         GraphJSONArrayCallback friendsCallback) {
        this.accessToken = accessToken;
        this.meCallback = meCallback;
        this.friendsCallback = friendsCallback;
    }

    /** GET /me: the profile of the token's user. */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    /** GET /me/friends: the token's user's friends. */
    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    /** "fields" (comma-separated) limits the answer's fields, as Graph does; "id" always comes. */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /** Answers later on the main looper; with a token that isn't the account's valid one, the data is null. */
    public void executeAsync() {
        // Nothing is returned and no network request is made, whereas the SDK returns the
        // GraphRequestAsyncTask it starts.
        final String fields = parameters.getString("fields");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (meCallback != null) {
                    JSONObject profile = StandInFacebookAccount.profile(accessToken);
                    JSONObject answer = profile == null ? null : select(profile, fields);
                    meCallback.onCompleted(answer, response(answer == null ? null : answer.toString()));
                } else if (friendsCallback != null) {
                    JSONArray friends = StandInFacebookAccount.friends(accessToken);
                    JSONArray answer = null;
                    if (friends != null) {
                        answer = new JSONArray();
                        for (int i = 0; i < friends.length(); i++) {
                            JSONObject friend = friends.optJSONObject(i);
                            if (friend != null) {
                                answer.put(select(friend, fields));
                            }
                        }
                    }
                    friendsCallback.onCompleted(answer, response(answer == null ? null : answer.toString()));
                }
            }
        });
    }

    private static GraphResponse response(String raw) {
        // An invalid token always yields this one fixed error text, where the SDK builds the error
        // from Graph's reply and exposes it through getError.
        return raw == null
                ? new GraphResponse(null, "OAuthException: Error validating access token")
                : new GraphResponse(raw, null);
    }

    private static JSONObject select(JSONObject object, String fields) {
        if (fields == null || fields.trim().isEmpty()) {
            return copy(object);
        }
        // Fields are not checked against the token's permissions: any field the profile holds is
        // returned, even one like email whose permission the login did not ask for.
        JSONObject selected = new JSONObject();
        try {
            selected.put("id", object.opt("id"));
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (object.has(name)) {
                    selected.put(name, object.get(name));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return selected;
    }

    private static JSONObject copy(JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }
}
