/*
 * Chat listener that drives the nav bar from face page events, acting only on pages of type 2.
 * Dismissal in direction 1 binds the page's message, the current user and a name. Direction 0
 * resets the nav bar except on tablets. Hiding resets it unless the page is highlighted or an
 * audio file is playing.
 */
package welbebex.cord.ui.contacts;

import android.text.TextUtils;

import welbebex.cord.CordApplication;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.ui.ChatListener;
import welbebex.cord.ui.FaceView;

class NavPageListener extends ChatListener {

    final ContactDetailView threadView;

    NavPageListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onDismissed(FaceView view, int direction) {
        if (view.getPageType() == 2) {
            if (direction == 1) {
                // bindMessage shows the message controls; on tablets it hands the message to the
                // dialer pad instead.
                SyncMessage message = view.getMessageData();
                // The display name is preferred; an empty one falls back to the user name.
                String userName = view.getDisplayName();
                if (TextUtils.isEmpty(userName)) {
                    userName = view.getUserName();
                }

                threadView.getNavBar().bindMessage(
                        message,
                        threadView.currentUserController.getCurrentUser(),
                        userName);
            } else if (direction == 0) {
                if (!CordApplication.isTablet) {
                    threadView.getNavBar().resetContent();
                }
            }
        }
    }

    @Override
    public void onHidden(FaceView view) {
        if (view.getPageType() == 2) {
            if (!view.isHighlighted() && !threadView.audioPlayerController.isFilePlaying()) {
                threadView.getNavBar().resetContent();
            }
        }
    }
}
