/*
 * On click, sends the current user's bio to notifyTextChanged when the bio is non-empty. A null or
 * empty bio takes the notifyAdapterRefreshed path instead. getCurrentUser is called again to read
 * the bio it passes on.
 */
package welbebex.cord.ui.home;

import android.text.TextUtils;
import android.view.View;

class UsernameClickListener implements View.OnClickListener {
  final ProfileSettingsView owner;

  UsernameClickListener(ProfileSettingsView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (!TextUtils.isEmpty(owner.currentUserController.getCurrentUser().getBio())) {
      owner.dialerPadController.notifyTextChanged(owner.currentUserController.getCurrentUser().getBio());
    } else {
      owner.dialerPadController.notifyAdapterRefreshed();
    }
  }
}
