/*
 * Handles the plus button by giving the dialer pad a HideViewCallback, which hides the
 * conversation view when the pad completes the action.
 */
package welbebex.cord.ui;

import android.view.View;

class PlusButtonClickListener implements View.OnClickListener {

    final ConversationView conversation;
    PlusButtonClickListener(ConversationView c) {
        conversation = c;
    }

    @Override
    public void onClick(View v) {
        conversation.dialerPadController.notifyActionChanged(new HideViewCallback(this));
    }
}
