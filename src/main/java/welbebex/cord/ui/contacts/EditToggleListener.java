package welbebex.cord.ui.contacts;

import android.widget.CompoundButton;

class EditToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ContactProfileView profile;

    EditToggleListener(ContactProfileView profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton tgl, boolean checked) {
        // Passes the checked state straight to the toggle handler; this listener keeps no state of
        // its own.
        profile.toggleHandler.onToggled(checked);
    }
}
