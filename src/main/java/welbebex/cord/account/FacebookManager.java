/*
 * Runs the Facebook sign-in chain: fetchFacebookProfile queries the Graph API,
 * ProfileResponseCallback calls fetchFacebookPicture, and both picture listeners continue into
 * signUpWithFacebook, which posts to /signup_fb unless onboarding already verified the phone, in
 * which case it goes to fetchFacebookFriends. Friend IDs from the Graph API are posted by
 * uploadFacebookFriends. Results reach the listener passed to each call, and some also reach every
 * listener added with addListener. The profile and friends steps check a runtime permission first;
 * when it is missing they register a retry callback with the permission requester and return.
 */
package welbebex.cord.account;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.ContactSyncRequest;
import welbebex.cord.api2.FacebookLoginRequest;
import welbebex.cord.api2.FacebookSyncRequest;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.api2.SessionUserRequest2;
import welbebex.cord.config.AppConfig;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.UserData;
import welbebex.cord.onboarding.OnboardingStateNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {

  /**
   * Registered callbacks in insertion order; the set ignores an add that equals an existing entry,
   * so each listener is called once per notify.
   */
  private final Set<FacebookAuthCallbacks> listeners;
  private OnboardingStateNotifier onboardingState;
  private Context context;
  private DialerPadManager permissionRequester;

  public FacebookManager(Context context) {
    this.context = context;
    this.listeners = new LinkedHashSet<>();
    // Looked up from the application by name and may be null; signUpWithFacebook checks for null
    // before reading the phone-verified flag.
    this.onboardingState =
        (OnboardingStateNotifier) CordApplication.getController("onboardingStateController");
  }

  /**
   * Optional; when null, the missing-permission paths return without registering a retry and the
   * granted path skips notifyColorChanged.
   */
  public void setPermissionRequester(DialerPadManager permissionRequester) {
    this.permissionRequester = permissionRequester;
  }

  /**
   * Continues only with GET_ACCOUNTS granted; otherwise FacebookPermissionRetry is registered
   * under request code 2 and its onComplete calls this method again with the same listener.
   */
  public void fetchFacebookProfile(FacebookAuthCallbacks listener) {
    if (android.support.v4.content.ContextCompat.checkSelfPermission(this.context, "android.permission.GET_ACCOUNTS")
        != PackageManager.PERMISSION_GRANTED) {
      if (this.permissionRequester != null) {
        this.permissionRequester.registerNotification(android.Manifest.permission.GET_ACCOUNTS,
            2,
            new FacebookPermissionRetry(this, listener));
      }
      return;
    } else {
      // Reached only when permission is granted. The permission requester is notified only when
      // one is set.
      if (this.permissionRequester != null) {
        this.permissionRequester.notifyColorChanged(1);
      }
    }
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // Does nothing when there is no token or the token fails the isExpired() check. No listener callback
    // fires in that case.
    if (accessToken != null && !accessToken.isExpired()) {
      // The callback keeps this token, so the picture, signup and friends steps all reuse it
      // instead of reading the current token again.
      final GraphRequest request = GraphRequest.newMeRequest(accessToken,
          new ProfileResponseCallback(this, listener, accessToken));

      // Requests only these five fields, e.g. "id,name,picture,email,birthday"; later steps read
      // id, name and email from the result.
      final String requestFields = TextUtils.join(",",
          new String[]{"id", "name", "picture", "email", "birthday"});

      Bundle parameters = new Bundle();
      parameters.putString("fields", requestFields);
      request.setParameters(parameters);
      request.executeAsync();
    }
  }

  /**
   * optString returns its default for an absent key instead of throwing. Both the success and the
   * error listener continue into signUpWithFacebook, so a failed picture download does not stop
   * signup.
   */
  void fetchFacebookPicture(
      String urlString, AccessToken accessToken, JSONObject facebookProfile,
      FacebookAuthCallbacks listener) {
    String fbId = facebookProfile.optString("id");
    String name = facebookProfile.optString("name");
    String email = facebookProfile.optString("email");

    ImageRequest request
        = new ImageRequest(
        urlString,
        null,
        new PictureSuccessListener(this, listener, accessToken, fbId, name, email, facebookProfile),
        new PictureErrorListener(this, accessToken, fbId, name, email, facebookProfile, listener));

    CordApplication.getRequestQueue().add(request);
  }

  final void signUpWithFacebook(
      AccessToken accessToken, String fbId, String name, String email,
      JSONObject facebookProfile, FacebookAuthCallbacks listener) {
    // When onboarding reports the phone as verified, the backend signup is skipped, friends are
    // fetched instead and the flag is cleared, so the next call takes the normal signup path.
    if (onboardingState != null && onboardingState.getPhoneVerified()) {
      fetchFacebookFriends(accessToken, listener);
      onboardingState.setPhoneVerified(false);
      return;
    }
    Map<String, Object> userObj = new HashMap<String, Object>();

    userObj.put("fb_user_id", fbId);
    userObj.put("name", name);
    // accessToken must be non-null here because getToken is called on it directly.
    userObj.put("fb_access_token", accessToken.getToken());
    userObj.put("email", email);

    // Built as language_country, e.g. en_US; the underscore keeps the string non-empty even when
    // both parts are empty, so the check below always passes.
    String locale = Locale.getDefault().getLanguage()
        + "_"
        + Locale.getDefault().getCountry();
    if (!TextUtils.isEmpty(locale)) {
      userObj.put("locale", locale);
    }
    String timezoneId = TimeZone.getDefault().getID();
    if (!TextUtils.isEmpty(timezoneId)) {
      userObj.put("timezone", timezoneId);
    }

    // getBytes() below encodes the JSON text with the platform default charset.
    JSONObject jsonBody = new JSONObject(userObj);

    // Success reports onSignupSucceeded and failure onSignupFailed, both only to the per-call
    // listener; registered listeners hear nothing from this request.
    SessionUserRequest2 sessionUserRequest
        = new SessionUserRequest2(
        AppConfig.baseUrl + "/signup_fb",
        new SignupSuccessListener(this, listener, accessToken, facebookProfile),
        new SignupFailureListener(this, listener), jsonBody.toString().getBytes());

    CordApplication.getRequestQueue().add(sessionUserRequest);
  }

  /**
   * Posts the same four credential fields as signup, without locale or timezone. The returned
   * UserData reaches every registered listener through onUserSynced; errors reach them through
   * onNetworkError.
   */
  public void sendFacebookCredentials(AccessToken accessToken, String fbId, String name, String email) {
    Map<String, Object> userObj = new HashMap<>();

    userObj.put("fb_user_id", fbId);
    userObj.put("name", name);
    userObj.put("fb_access_token", accessToken.getToken());
    userObj.put("email", email);

    JSONObject jsonBody = new JSONObject(userObj);

    FacebookLoginRequest facebookLoginRequest
        = new FacebookLoginRequest(
        new TokenSuccessListener(this, accessToken),
        new ErrorForwardingListener(this), jsonBody.toString().getBytes());

    CordApplication.getRequestQueue().add(facebookLoginRequest);
  }

  /**
   * Requires READ_CONTACTS; when missing, FacebookTokenRetry is registered and later re-reads the
   * current token before calling back in. A null or expired token ends the call with no callback
   * at all.
   */
  public void fetchFacebookFriends(AccessToken accessToken, FacebookAuthCallbacks listener) {
    if (android.support.v4.content.ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS")
        != PackageManager.PERMISSION_GRANTED) {
      if (this.permissionRequester != null) {
        this.permissionRequester.registerNotification(android.Manifest.permission.READ_CONTACTS,
            2,
            new FacebookTokenRetry(this, listener));
      }
      return;
    }
    if (accessToken == null || accessToken.isExpired()) return;
    final GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest(accessToken,
        new FriendsResponseCallback(this, listener));

    Bundle parameter = new Bundle();
    // Only id and name are requested; uploadFacebookFriends sends just the id values.
    parameter.putString("fields", "id,name");
    friendsRequest.setParameters(parameter);
    friendsRequest.executeAsync();
  }

  /**
   * A null array short-circuits with onFriendsLoaded(null) to the per-call listener only;
   * registered listeners are not notified in that case.
   */
  public void uploadFacebookFriends(JSONArray friendsData, FacebookAuthCallbacks listener) {
    List<String> userIds = new ArrayList<>();

    if (friendsData == null) {
      if (listener != null) {
        listener.onFriendsLoaded((ArrayList<ArrayList<UserData>>) null);
      }
      return;
    }

    // Entries that are not JSON objects are skipped; an object without an id still adds
    // optString's default value, so the upload can contain entries that are not IDs.
    for (int i = 0; i < friendsData.length(); ++i) {
      try {
        JSONObject friendObj = friendsData.getJSONObject(i);
        String userId = friendObj.optString("id");
        userIds.add(userId);
      } catch (JSONException error) {
        // Do nothing
      }
    }

    // The body is a JSON array of ID strings, e.g. ["123","456"].
    JSONArray jsonBody = new JSONArray(userIds);

    // On success the per-call listener and then every registered listener get the friend columns;
    // on error the per-call listener gets null and registered listeners get onError.
    ContactSyncRequest facebookFriendsRequest
        = new ContactSyncRequest(
        AppConfig.baseUrl + "/user/fb_friends",
        new FriendsSuccessListener(this, listener),
        new FriendsErrorListener(this, listener), jsonBody.toString().getBytes());

    CordApplication.getRequestQueue().add(facebookFriendsRequest);
  }

  /**
   * Sends fb_sync as the string "true" or "false"; both attached listeners discard the outcome.
   */
  public void setFacebookSync(boolean enable) {
    HashMap<String, String> userObj = new HashMap<>();
    userObj.put("fb_sync", String.valueOf(enable));

    FacebookSyncRequest facebookFriendsRequest
        = new FacebookSyncRequest(
        new NoOpSuccessListener(this),
        new NoOpErrorListener(this), userObj);

    CordApplication.getRequestQueue().add(facebookFriendsRequest);
  }

  /**
   * Fan-out helpers called by the listener classes in this package; each walks the registered set
   * in insertion order.
   */
  void notifyAccessToken(UserData userData, AccessToken accessToken) {
    for (FacebookAuthCallbacks handler : this.listeners) {
      handler.onUserSynced(userData, accessToken);
    }
  }

  /**
   * Used for login request errors and reported as onNetworkError.
   */
  void notifyError(VolleyError error) {
    for (FacebookAuthCallbacks handler : this.listeners) {
      handler.onNetworkError(error);
    }
  }

  /**
   * Used for friends-upload errors and reported as onError rather than onNetworkError.
   */
  void notifyFailure(VolleyError error) {
    for (FacebookAuthCallbacks handler : this.listeners) {
      handler.onError(error);
    }
  }

  void notifyFriends(ArrayList<ArrayList<UserData>> friends) {
    for (FacebookAuthCallbacks handler : this.listeners) {
      handler.onFriendsLoaded(friends);
    }
  }

  /**
   * An equal listener that is already present is not added again, and removing one that was never
   * added has no effect.
   */
  public void addListener(FacebookAuthCallbacks listener) {
    this.listeners.add(listener);
  }

  public void removeListener(FacebookAuthCallbacks listener) {
    this.listeners.remove(listener);
  }

}
