package welbebex.cord.ui.contacts;

import android.widget.CompoundButton;

class EditToggleListener implements CompoundButton.OnCheckedChangeListener {
    final GroupSettingsView profile;

    EditToggleListener(GroupSettingsView profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton tgl, boolean checked) {
        // Passes the checked state to the contacts controller, whose observers get it in onToggled;
        // this listener keeps no state of its own.
        profile.contactsController.notifyOnlineChanged(checked);
    }
}
