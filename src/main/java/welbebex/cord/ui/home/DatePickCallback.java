/*
 * On completion, passes the current user's post, follower and friend counts to
 * notifyBirthdayChanged, or all zeros when no current user is set.
 */
package welbebex.cord.ui.home;

import welbebex.cord.callback2.ResultListener;

class DatePickCallback extends ResultListener {
  final ProfileSettingsView owner;

  DatePickCallback(ProfileSettingsView owner) {
    this.owner = owner;
  }

  @Override
  public void onComplete() {
    if (owner.currentUser != null) {
      // The follower count is sent one lower than stored, so a count of 10 goes out as 9.
      owner.currentUserController.notifyBirthdayChanged(owner.currentUser.getPostCount(),
          owner.currentUser.getFollowerCount() - 1, owner.currentUser.getFriendCount());
    } else {
      owner.currentUserController.notifyBirthdayChanged(0, 0, 0);
    }
  }
}
