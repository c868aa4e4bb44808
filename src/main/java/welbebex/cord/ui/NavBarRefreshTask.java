/*
 * Runnable that onResume posts from a background thread to start the nav bar refresh animation on
 * the view's thread.
 */
package welbebex.cord.ui;

class NavBarRefreshTask implements Runnable {

    private final ConversationEventListener listener;

    NavBarRefreshTask(ConversationEventListener l) {
        listener = l;
    }

    @Override
    public void run() {
        listener.conversation.getNavBar().startRefreshAnimation(null);
    }
}
