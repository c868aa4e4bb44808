package welbebex.cord.ui;

/**
 * Receives header pager scroll callbacks and ignores all of them.
 */
class PageScrollListener implements android.support.v4.view.ch {

    final ConversationView conversation;
    PageScrollListener(ConversationView c) {conversation = c;}

    @Override
    public void a(int i) {}

    @Override
    public void b(int i) {}

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {}
}
