/*
 * Handles user events for the profile view. A replaced, loaded or refreshed user goes to
 * setUserData without force. A saved user is passed to setUserName only when its user key is
 * empty.
 */
package welbebex.cord.ui.home;

import android.text.TextUtils;

import welbebex.cord.account.UserListener;
import welbebex.cord.model.UserData;

class ProfileUserListener extends UserListener {
  final ProfileView owner;

  ProfileUserListener(ProfileView owner) {
    this.owner = owner;
  }

  @Override
  public void onUserReplaced(UserData userData) {
    owner.setUserData(userData, false);
  }

  @Override
  public void onUserLoaded(UserData userData) {
    owner.setUserData(userData, false);
  }

  @Override
  public void onUserRefreshed(UserData userData) {
    owner.setUserData(userData, false);
  }

  @Override
  public void onUserSaved(UserData userData) {
    // TextUtils.isEmpty is true for both a null and an empty key, so either one triggers
    // setUserName.
    if (TextUtils.isEmpty(userData.getUserKey())) {
      owner.setUserName(userData);
    }
  }
}
