/*
 * Runnable that onRefresh posts off the main thread to start the nav bar refresh animation on the
 * view's thread.
 */
package welbebex.cord.ui;

class NavBarResetTask implements Runnable {

    private final ConversationEventListener listener;
    NavBarResetTask(ConversationEventListener l) {listener = l;}
    @Override
    public void run() {
        listener.conversation.getNavBar().startRefreshAnimation(null);
    }
}
