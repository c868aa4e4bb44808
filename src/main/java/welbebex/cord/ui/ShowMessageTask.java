/*
 * Delivers one SyncMessage to the main screen adapter's showMessage; posting it to the view runs
 * the call on the UI thread.
 */
package welbebex.cord.ui;

import welbebex.cord.messaging.SyncMessage;

class ShowMessageTask implements Runnable {
    final MainScreenDataListener listener;
    final SyncMessage message;

    ShowMessageTask(MainScreenDataListener listener, SyncMessage message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        listener.mainScreen.adapter.showMessage(message);
    }
}
