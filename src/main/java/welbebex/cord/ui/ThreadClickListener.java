/*
 * Handles the navbar thread button. It clears the navbar, stops any recording and marks the pad as
 * not recording, then reports the current source contact's key and level as a new entry.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.model.UserData;

class ThreadClickListener implements View.OnClickListener {
    final DialerLayout dialerLayout;

    ThreadClickListener(DialerLayout dialerLayout1) {
        dialerLayout = dialerLayout1;
    }

    @Override
    public void onClick(View view) {
        dialerLayout.navBar.resetContent();
        dialerLayout.audioPlayerController.stopRecording();
        dialerLayout.dialerPadController.setRecording(false);
        UserData cordUser = dialerLayout.messagesController.getCurrentSource();
        dialerLayout.dialerPadController.notifyEntryAdded(cordUser.getCordKey(), cordUser.getLevel(), true);
    }
}
