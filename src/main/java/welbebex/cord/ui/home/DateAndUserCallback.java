/*
 * Handles user events for the profile settings view. A birthday change is saved and shown in the
 * birthday row, and a save refreshes the header name. A new token starts a username availability
 * check, and onPinAccepted shows the username-taken toast.
 */
package welbebex.cord.ui.home;

import android.widget.Toast;

import welbebex.cord.R;
import welbebex.cord.account.UserListener;
import welbebex.cord.model.UserData;

class DateAndUserCallback extends UserListener {
  final ProfileSettingsView owner;

  DateAndUserCallback(ProfileSettingsView owner) {
    this.owner = owner;
  }

  @Override
  // month, day, year
  public void onBirthdayUpdated(int m, int d, int y) {
    // The month arrives one lower than it is stored and shown: m=0, d=5, y=1990 is saved as 1990,
    // 1, 5 and displayed as 1/5/1990.
    owner.currentUserController.updateBirthday(y, m + 1, d);
    owner.birthdayRow.setDate((m+1) + "/" + d + "/" + y);
  }

  @Override
  public void onUserSaved(UserData userData) {
    owner.profileHeader.setUserNameText(userData.getUserKey());
  }

  @Override
  public void onPinAccepted() {
    // Username is already taken
    Toast.makeText(owner.getContext(),
        owner.getResources().getString(R.string.ob_err_username_taken),
        Toast.LENGTH_SHORT)
        .show();
  }

  @Override
  public void onGoogleTokenChanged(String newToken) {
    owner.currentUserController.checkUsernameAvailable(newToken);
  }
}
