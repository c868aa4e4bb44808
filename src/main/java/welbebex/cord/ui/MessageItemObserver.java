package welbebex.cord.ui;

import android.view.View;

/**
 * Both callbacks currently have no effect.
 */
class MessageItemObserver extends android.support.v7.widget.ap {

    final ConversationView conversation;
    MessageItemObserver(ConversationView c) {conversation = c;}

    @Override
    public void a(int positionStart, int itemCount) {
    }

    @Override
    public void b(int positionStart, int itemCount) {
        if (conversation.messageList.getVisibility()==View.VISIBLE) {
        }
    }
}
