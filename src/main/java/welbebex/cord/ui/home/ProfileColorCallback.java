/*
 * Reacts to a chosen color by hiding the picker, showing the color row again and pushing the color
 * into the header and every colored row of the profile view.
 */
package welbebex.cord.ui.home;

import android.graphics.Color;
import android.view.View;

import welbebex.cord.R;
import welbebex.cord.ui.ColorPickerListener;

/**
 * Update UI controls when user chooses or changes color.
 */
class ProfileColorCallback extends ColorPickerListener {
    final ProfileSettingsView profile;
        
    ProfileColorCallback(ProfileSettingsView profile) {
        this.profile = profile;
    }
    
    @Override
    public void onColorSet(int color) {
        // Reverses the swap made by ShowColorPickerListener, so the color row and the picker are
        // never shown together after a choice.
        profile.colorRow.setVisibility(View.VISIBLE);
        profile.colorPicker.setVisibility(View.GONE);
        profile.profileHeader.setUserColor(color);
        profile.colorRow.setPaintColor(color);
        profile.profilePhotoRow.setIconBitmap(color, R.drawable.plus);
        profile.displayNameRow.setTextColor(color);
        // The background is set to white together with the recolor, so the display name row
        // matches the other white rows after a color change.
        profile.displayNameRow.setBackgroundColor(Color.WHITE);
        profile.displayNameRow.getEditText().setHintTextColor(color);
        profile.emailRow.getEditText().setHintTextColor(color);
        profile.favoritesRow.setRotatedIcon(color, R.drawable.back_arrow);
        profile.notificationRow.setRotatedIcon(color, R.drawable.back_arrow);
        profile.phoneRow.setTextColor(color);
        profile.emailRow.setTextColor(color);
        profile.birthdayRow.setTextColor(color);
        profile.favoritesArchiveRow.setLabelTextColor(color);
    }
}
