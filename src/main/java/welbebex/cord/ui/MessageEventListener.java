/*
 * Reacts to face view events from the chat listener registry by filling or clearing the navbar.
 * Dismissals and hides on page type 0 change the navbar content. Focus on a face without a message
 * shows that contact briefly, and the layout's autoHideRunnable resets the navbar one second
 * later.
 */
package welbebex.cord.ui;

import android.text.TextUtils;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

class MessageEventListener extends ChatListener {
    final DialerLayout dialerLayout;

    MessageEventListener(DialerLayout dialerLayout1) {
        dialerLayout = dialerLayout1;
    }

    @Override
    public void onDismissed(FaceView faceView, int i) {
        // Only page type 0 is handled: an i of 1 binds the message to the navbar, and an i of 0
        // resets it.
        if (faceView.getPageType() == 0) {
            if (i == 1) {
                // Binding is skipped for group previews, preview faces, single-message views and
                // channels.
                if (!faceView.isGroupPreview() && !faceView.isPreviewFace()
                        && !faceView.isInSingleMessage() && !faceView.isInChannel()) {
                    SyncMessage messageData = faceView.getMessageData();
                    UserData cordUser = dialerLayout.currentUserController.getCurrentUser();
                    String s = faceView.getDisplayName();
                    // Falls back to the user name when there is no display name.
                    if (TextUtils.isEmpty(s)) {
                        s = faceView.getUserName();
                    }
                    dialerLayout.navBar.bindMessage(messageData, cordUser, s);
                }
            } else if (i == 0 && !faceView.isInSingleMessage()) {
                dialerLayout.navBar.resetContent();
            }
        }
    }

    @Override
    public void onFocusChanged(FaceView faceView, boolean flag) {
        if (faceView.getMessageData() == null) {
            String s = faceView.getUserName();
            String s1 = faceView.getDisplayName();
            if (TextUtils.isEmpty(s1)) {
                s1 = s;
            }
            dialerLayout.navBar.bindMessage(null, faceView.getUserData(), s1);
            // Removing before posting leaves only one pending hide, so a repeated focus restarts
            // the one-second timer.
            dialerLayout.removeCallbacks(dialerLayout.autoHideRunnable);
            dialerLayout.postDelayed(dialerLayout.autoHideRunnable, 1000L);
        } else if (flag) {
            dialerLayout.removeCallbacks(dialerLayout.autoHideRunnable);
        }
    }

    @Override
    public void onHidden(FaceView faceView) {
        // Resets only for a page-type-0 face that is neither a preview nor highlighted, and only
        // while no audio file is playing.
        if (faceView.getPageType() == 0 && !faceView.isPreviewFace() && !faceView.isHighlighted()
                && !dialerLayout.audioPlayerController.isFilePlaying()) {
            dialerLayout.getNavBar().resetContent();
        }
    }
}
