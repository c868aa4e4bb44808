/*
 * When the display name field loses focus, stores the trimmed text on the profile view, writes it
 * back into the field and saves.
 */
package welbebex.cord.ui.home;

import android.view.View;
import android.widget.EditText;

class DisplayNameFocusListener implements View.OnFocusChangeListener {
    final ProfileSettingsView profile;
        
    DisplayNameFocusListener(ProfileSettingsView profile) {
        this.profile = profile;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        // Gaining focus does nothing; only leaving the field commits, so stray spaces are removed
        // on screen as well as in the saved value.
        if (!hasFocus) {
            profile.displayName = editText.getText().toString().trim();
            editText.setText(profile.displayName);
            profile.saveFields();
        }
    }
}
