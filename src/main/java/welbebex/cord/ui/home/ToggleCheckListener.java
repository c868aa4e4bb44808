/*
 * Switch listener that stores the new state as the profile settings view's quietMode, then saves
 * its fields through saveFields.
 */
package welbebex.cord.ui.home;

import android.widget.CompoundButton;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
  final ProfileSettingsView owner;

  ToggleCheckListener(ProfileSettingsView owner) {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    owner.quietMode = isChecked;
    owner.saveFields();
  }
}
