package welbebex.cord.ui.home;

import android.view.View;

/**
 * On a tap, asks the current user controller to notify its listeners that the photo changed.
 */
class UserNameClickListener implements View.OnClickListener {
    final ProfileSettingsView profile;
        
    UserNameClickListener(ProfileSettingsView profile) {
        this.profile = profile;
    }
    
    @Override
    public void onClick(View v) {
        profile.currentUserController.notifyPhotoChanged();
    }
}
