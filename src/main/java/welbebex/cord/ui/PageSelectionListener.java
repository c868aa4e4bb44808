/*
 * Updates the conversation's nav bar from face view events, acting only on faces whose page type
 * is 1. A mode-1 dismissal of a face that is in a channel hides the back and plus buttons and
 * binds that face's message to the nav bar. A mode-0 dismissal restores the default nav bar with
 * back and plus buttons. So does hiding a face that is not highlighted while no file is playing.
 */
package welbebex.cord.ui;

import android.text.TextUtils;

import welbebex.cord.messaging.SyncMessage;

class PageSelectionListener extends ChatListener {

    final ConversationView conversation;
    PageSelectionListener(ConversationView c) {conversation = c;}

    @Override
    public void onDismissed(FaceView face, int mode) {

        if (face.getPageType() == 1) {
            switch (mode) {

                case 1:

                    if (face.isInChannel()) {

                        conversation.getNavBar().hideBackButton();
                        conversation.getNavBar().hidePlusButton();
                        SyncMessage current = face.getMessageData();

                        conversation.channelController.getCurrentChannel().getName();
                        // The display name is preferred as the label. An empty or null display
                        // name falls back to the user name.
                        String displayName = face.getDisplayName();
                        String userId;
                        if (!TextUtils.isEmpty(displayName))
                            userId = displayName;
                        else
                            userId = face.getUserName();

                        conversation.getNavBar().bindMessage(current, conversation.conversationSource,
                                userId);
                    }

                break;
                case 0:

                    conversation.getNavBar().resetContent();
                    conversation.getNavBar().showBackButton();
                    conversation.getNavBar().showPlusButton();
                    break;

            }
        }
    }

    @Override
    public void onHidden(FaceView face) {
        if(face.getPageType() == 1 &&
                !face.isHighlighted() && !conversation.audioController.isFilePlaying()) {
            conversation.getNavBar().resetContent();
            conversation.getNavBar().showBackButton();
            conversation.getNavBar().showPlusButton();
        }
    }
}
