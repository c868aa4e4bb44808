package welbebex.cord.ui.contacts;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
    final ContactProfileView profile;

    EditModeClickListener(ContactProfileView profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // Sets the transition before changing visibility, so the swap to the color picker is
        // animated.
        profile.setLayoutTransition(profile.layoutTransition);
        // Shows the picker and hides the content, making the two containers swap places.
        profile.colorPickerContainer.setVisibility(View.VISIBLE);
        profile.contentContainer.setVisibility(View.GONE);
    }
}
