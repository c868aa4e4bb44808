/*
 * Click listener for the profile settings view that calls notifyDataSetChanged on its dialer pad
 * controller on each click.
 */
package welbebex.cord.ui.home;

import android.view.View;

class SecondaryTapListener implements View.OnClickListener {
  final ProfileSettingsView owner;

  SecondaryTapListener(ProfileSettingsView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.dialerPadController.notifyDataSetChanged();
  }
}
