/*
 * Gives the first and last adapter positions every grid column and all other positions one column.
 * With a single item, position 0 is both and spans every column.
 */
package welbebex.cord.ui;

class HeaderSpanLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {

    final ConversationView conversation;
    HeaderSpanLookup(ConversationView c) {conversation = c;}

    @Override
    public int getSpanSize(int position) {
        return position !=0 && position !=
                conversation.messageAdapter.getItemCount() -1 ? 1 : ViewDimens.getDialerColumnCount();
    }
}
