/*
 * Clears the nav bar message on the listener's main screen; MainScreenDataListener.onStart posts
 * it when called off the main thread.
 */
package welbebex.cord.ui;

class ClearNavBarTask implements Runnable {
    final MainScreenDataListener listener;

    ClearNavBarTask(MainScreenDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.mainScreen.getNavBar().setMessage(null);
    }
}
