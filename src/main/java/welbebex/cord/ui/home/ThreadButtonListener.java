/*
 * Handles the thread button. It resets the nav bar to show the back button and stops recording in
 * both the audio player and the dialer pad. If the current source is a known contact, it clears
 * the contact sync state and adds an entry for that contact to the dialer pad.
 */
package welbebex.cord.ui.home;

import android.view.View;

import welbebex.cord.model.UserData;

class ThreadButtonListener implements View.OnClickListener {
    final AnimatedView animatedView;
    ThreadButtonListener(AnimatedView animatedView) {
        this.animatedView = animatedView;
    }
    @Override
    public void onClick(View view) {
        animatedView.getNavBar().resetContent();
        animatedView.getNavBar().showBackButton();
        animatedView.audioPlayerController.stopRecording();
        animatedView.dialerPadController.setRecording(false);
        final UserData userData = animatedView.messagesController.getCurrentSource();
        // The contact check and the new dialer pad entry both use the source's cord key, and the
        // entry also carries the source's level.
        if (animatedView.contactsController.hasContact(userData.getCordKey())) {
            animatedView.contactsController.clearSyncState();
            animatedView.dialerPadController.notifyEntryAdded(userData.getCordKey(), userData.getLevel(), true);
        }
    }
}
