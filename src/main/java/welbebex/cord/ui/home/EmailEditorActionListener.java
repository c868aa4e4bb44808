/*
 * Handles any editor action on the email field by trimming and storing the text on the profile
 * view, writing it back, hiding the keyboard and saving.
 */
package welbebex.cord.ui.home;

import android.view.KeyEvent;
import android.widget.TextView;

class EmailEditorActionListener implements TextView.OnEditorActionListener {
    final ProfileSettingsView profile;
        
    EmailEditorActionListener(ProfileSettingsView profile) {
        this.profile = profile;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        profile.email = v.getText().toString().trim();
        v.setText(profile.email);
        profile.hideKeyboard(v);    
        profile.saveFields();
        // Returning true consumes the action for every actionId, so the default IME handling does
        // not also run.
        return true;
    }
}
