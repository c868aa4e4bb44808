/*
 * Dialer pad listener for the conversation view. Any result code other than 1 clears a non-zero
 * channel selection. A restored page shows the view again, but only while the view is marked on
 * screen.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.dialerPad.DialerPadListener;

class ConversationPadListener extends DialerPadListener {

    final ConversationView conversation;

    ConversationPadListener(ConversationView c) {
        conversation = c;
    }

    @Override
    public void onResultCode(int resultCode) {
        if (resultCode != 1) {
            if(conversation.channelController.getSelectedIndex() != 0) {
                conversation.clearChannel();
            }
        }
    }

    @Override
    public void onPageRestored() {
        if(conversation.isOnscreen){
            conversation.setVisibility(View.VISIBLE);
        }
    }
}
