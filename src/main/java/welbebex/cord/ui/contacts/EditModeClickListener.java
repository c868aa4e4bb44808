/*
 * On click, hides the label color row and shows the color picker container in its place.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
    final GroupSettingsView profile;

    EditModeClickListener(GroupSettingsView profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // Set before the visibility changes so they happen under that transition.
        profile.setLayoutTransition(profile.layoutTransition);
        profile.colorPickerContainer.setVisibility(View.VISIBLE);
        profile.labelColorRow.setVisibility(View.GONE);
    }
}
