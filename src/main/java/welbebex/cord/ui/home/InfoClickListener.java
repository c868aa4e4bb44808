package welbebex.cord.ui.home;

import android.view.View;

/**
 * Hands the click on to the take-photo callback of the profile photo row.
 */
class InfoClickListener implements View.OnClickListener {
  final ProfileSettingsView owner;

  InfoClickListener(ProfileSettingsView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // The photo row's take-photo callback must already be set, or this throws.
    owner.profilePhotoRow.takePhotoCallback.onComplete();
  }
}
