/*
 * Handles face view dismiss and hide events for ContactSuggestionView, and acts only while the
 * dialer pad reports the speaker on. A dismiss with gesture 1 either clears the selection walk or
 * sets offset 2. Gesture 0, or a hide that qualifies, calls advance() to step the walk forward.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.ui.ChatListener;
import welbebex.cord.ui.FaceView;

class CardSwipeListener extends ChatListener {

    final ContactSuggestionView owner;

    CardSwipeListener(ContactSuggestionView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed(FaceView faceView, int gesture) {
        if (owner.dialerPadController.isSpeakerOn()) {

            if (gesture == 1) {
                if (owner.contactsController.getIdCount() > 0) {
                    int position = owner.messageList.getChildAdapterPosition((View) faceView.getParent());

                    // Looks up the dismissed card's adapter position among the selected ids. A
                    // card outside the selection clears all walk state, while a selected card sets
                    // offset 2 so that advance() can step through the ids.
                    if (owner.contactsController.getIds().indexOf(position) == -1) {
                        owner.resetState();
                    } else {
                        owner.contactsController.setOffset(2);
                    }
                }
            } else if (gesture == 0) {
                owner.advance();
            }
        }
    }

    @Override
    public void onHidden(FaceView faceView) {
        // A hide advances only when the card is not highlighted and no audio file is playing, so a
        // card hidden during playback does not move the walk on.
        if (owner.dialerPadController.isSpeakerOn() && !faceView.isHighlighted() && !owner.audioPlayerController.isFilePlaying()) {
            owner.advance();
        }
    }

}
