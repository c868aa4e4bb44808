// Stand-in for the Facebook account on the device and the Graph API, written for this project: signed out until a run calls signIn; logins, AccessToken and GraphRequest answer from it.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The one Facebook account of this JVM. A run hands it with {@link #signIn}; the next login (the
 * LoginButton's click or LoginManager.logInWithReadPermissions) then succeeds with its token, which
 * becomes AccessToken.getCurrentAccessToken(), and GraphRequest's me and friends requests answer
 * with its profile and friends. Without it a login is cancelled.
 */
public final class StandInFacebookAccount {
    /** How long a login's token lasts, as Facebook's long-lived tokens. */
    private static final long TOKEN_LIFETIME_MS = TimeUnit.DAYS.toMillis(60);

    private static String token;
    private static JSONObject profile;
    private static JSONArray friends;

    private StandInFacebookAccount() {
    }

    /**
     * Hands the account a login will use: token is its access token, profile its Graph "me" object
     * (must hold "id"; e.g. name, email, birthday "MM/DD/YYYY", picture), friends its Graph friends
     * (objects with "id" and "name").
     */
    public static synchronized void signIn(String token, JSONObject profile, JSONArray friends) {
        if (token == null || profile == null || profile.optString("id", "").isEmpty()) {
            throw new IllegalArgumentException("A Facebook account needs a token and a profile with an id");
        }
        StandInFacebookAccount.token = token;
        StandInFacebookAccount.profile = profile;
        StandInFacebookAccount.friends = friends == null ? new JSONArray() : friends;
    }

    /** Forgets the account and logs the app out (no current access token). */
    public static synchronized void signOut() {
        token = null;
        profile = null;
        friends = null;
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * For LoginManager: logs the handed account in with the permissions, making its token current;
     * null (and nothing changes) when no account was handed.
     */
    public static synchronized AccessToken logIn(Collection<String> permissions) {
        if (token == null) {
            return null;
        }
        // Every requested permission is granted and none is declined, whereas a real Facebook
        // login lets the user decline some.
        AccessToken accessToken = new AccessToken(token, profile.optString("id"), permissions,
                new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        AccessToken.setCurrentAccessToken(accessToken);
        return accessToken;
    }

    /** The account's profile when accessToken is its valid token, else null. */
    static synchronized JSONObject profile(AccessToken accessToken) {
        return isValid(accessToken) ? profile : null;
    }

    /** The account's friends when accessToken is its valid token, else null. */
    static synchronized JSONArray friends(AccessToken accessToken) {
        return isValid(accessToken) ? friends : null;
    }

    private static boolean isValid(AccessToken accessToken) {
        return token != null && accessToken != null && !accessToken.isExpired() && token.equals(accessToken.getToken());
    }
}
