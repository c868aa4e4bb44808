/*
 * Updates the home view's nav bar as face views of page type 4 are dismissed or hidden. A sign of
 * 1 outside a channel binds the face's message, the current user and a title to the nav bar and
 * hides the back button. It also hides the thread button when the message preview is not a known
 * contact. A sign of 0 restores the default nav bar.
 */
package welbebex.cord.ui.home;

import android.text.TextUtils;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.ui.ChatListener;
import welbebex.cord.ui.FaceView;

class AnimatedViewChatListener extends ChatListener {
    final AnimatedView animatedView;
    AnimatedViewChatListener(AnimatedView animatedView) {
        this.animatedView = animatedView;
    }
    @Override
    public void onDismissed(FaceView faceView, int sign) {
        if (faceView.getPageType() == 4) {
            if (sign == 1) {
                if (!faceView.isInChannel()) {
                    animatedView.getNavBar().hideBackButton();
                    final SyncMessage message = faceView.getMessageData();
                    String title = faceView.getDisplayName();
                    // TextUtils.isEmpty covers both null and empty, so either falls back to the
                    // user name.
                    if (TextUtils.isEmpty(title)) {
                        title = faceView.getUserName();
                    }
                    animatedView.getNavBar().bindMessage(message, animatedView.currentUserController.getCurrentUser(), title);
                    if (!animatedView.contactsController.hasContact(message.getPreview())) {
                        animatedView.getNavBar().hideThreadButton();
                    }
                }
            } else if (sign == 0) {
                animatedView.getNavBar().resetContent();
                animatedView.getNavBar().showBackButton();
            }
        }
    }

    @Override
    public void onHidden(FaceView faceView) {
        // The nav bar is reset only when the face is not highlighted and no audio file is playing,
        // so a playing file leaves the bound content shown.
        if (faceView.getPageType() == 4 && !faceView.isHighlighted() && !animatedView.audioPlayerController.isFilePlaying()) {
            animatedView.getNavBar().resetContent();
            animatedView.getNavBar().showBackButton();
        }
    }
}
