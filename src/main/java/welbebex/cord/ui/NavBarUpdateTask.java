/*
 * Runnable that onStop posts off the main thread to start the nav bar refresh animation on the
 * view's thread.
 */
package welbebex.cord.ui;

class NavBarUpdateTask implements Runnable {

    private final ConversationEventListener listener;

    NavBarUpdateTask(ConversationEventListener l) {listener = l;}

    @Override
    public void run() {
        listener.conversation.getNavBar().startRefreshAnimation(null);
    }
}
