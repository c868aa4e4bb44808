/*
 * Runs when SendCallback's profile fetch completes and finishes the send on that callback's
 * AddContactView.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class SendCompleteCallback extends ResultListener {
    SendCompleteCallback(SendCallback sendCallback) {
        super();
        this.sendCallback = sendCallback;
    }

    public void onComplete() {
        sendCallback.screen.finishSend();
    }
    final SendCallback sendCallback;
}
