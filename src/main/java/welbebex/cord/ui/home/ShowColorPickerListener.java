package welbebex.cord.ui.home;

import android.view.View;

/**
 * Opens the color picker in place of the color row; ProfileColorCallback swaps them back when a
 * color is set.
 */
class ShowColorPickerListener implements View.OnClickListener {
    final ProfileSettingsView profile;
        
    ShowColorPickerListener(ProfileSettingsView profile) {
        this.profile = profile;
    }
    
    @Override
    public void onClick(View v) {
        profile.colorPicker.setVisibility(View.VISIBLE);
        profile.colorRow.setVisibility(View.GONE);
    }
}
