package welbebex.cord.ui.contacts;

import android.view.View;

/**
 * Copies the edited display name into the header and reports it to the callback
 * whenever the input field's focus changes.
 */
class DisplayNameFocusListener implements View.OnFocusChangeListener {
    final GroupSettingsView profile;

    DisplayNameFocusListener(GroupSettingsView profile) {
        this.profile = profile;
    }

    @Override
    public void onFocusChange(View view, boolean gainFocus) {
        // Runs on both gaining and losing focus, so the header and callback get the current text
        // each time.
        String newName = profile.groupNameRow.getEditText().getText().toString();
        profile.userInfoRow.setDisplayNameText(newName);
        // The callback is optional; when it is null only the header is updated.
        if (profile.updateGroupNameCallback != null)
            profile.updateGroupNameCallback.onString(newName);
    }
}
