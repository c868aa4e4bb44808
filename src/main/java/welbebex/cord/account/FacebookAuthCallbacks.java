/*
 * Base callback type for the Facebook sign-in flow. Every hook has an empty body, so a subclass
 * overrides only the events it needs and the rest are ignored. FacebookManager and its Graph and
 * Volley listeners call these hooks as the profile, picture, signup, friends and sync steps finish
 * or fail.
 */
package welbebex.cord.account;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;

import welbebex.cord.base.IdAssigner;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class FacebookAuthCallbacks extends IdAssigner {

  public FacebookAuthCallbacks() {

  }

  public void onProfileLoaded(AccessToken accessToken, JSONObject profile) {

  }

  public void onPictureLoaded(Bitmap image) {

  }

  public void onSignupSucceeded(AccessToken accessToken, UserData userData, JSONObject facebookProfile) {

  }

  public void onSignupFailed() {

  }

  public void onFriendsLoaded(ArrayList<ArrayList<UserData>> listOfAllRelevantUsersFromAllSources) {

  }

  public void onError(VolleyError out) {

  }

  public void onUserSynced(UserData userData, AccessToken accessToken) {

  }

  public void onNetworkError(VolleyError error) {

  }
}
