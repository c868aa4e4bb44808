/*
 * When a color is previewed, hides the color picker, shows the label color row again and applies
 * the color, reversing the swap made in EditModeClickListener.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.ui.ColorPickerListener;

class ProfileColorListener extends ColorPickerListener {
    final GroupSettingsView profile;

    ProfileColorListener(GroupSettingsView profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void onColorPreview(int color) {
        profile.labelColorRow.setVisibility(View.VISIBLE);
        profile.colorPickerContainer.setVisibility(View.GONE);
        profile.setColor(color);
    }
}
