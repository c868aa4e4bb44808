/*
 * Observer registered on the conversation's message adapter. Its change callback does nothing, and
 * its insert callback only checks whether the message list is visible.
 */
package welbebex.cord.ui;

import android.view.View;

class MessageItemObserver extends android.support.v7.widget.RecyclerView.AdapterDataObserver {

    final ConversationView conversation;
    MessageItemObserver(ConversationView c) {conversation = c;}

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (conversation.messageList.getVisibility()==View.VISIBLE) {
        }
    }
}
