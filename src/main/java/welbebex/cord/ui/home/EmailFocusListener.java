/*
 * Commits the email field when it loses focus: the trimmed text is stored on the profile view,
 * shown back in the field and saved.
 */
package welbebex.cord.ui.home;

import android.view.View;
import android.widget.EditText;

class EmailFocusListener implements View.OnFocusChangeListener {
    final ProfileSettingsView profile;
        
    EmailFocusListener(ProfileSettingsView profile) {
        this.profile = profile;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        if (!hasFocus) {
            profile.email = editText.getText().toString().trim();
            editText.setText(profile.email);
            profile.saveFields();
        }
    }
}
