/*
 * Callback for an edited name: it sets the shown contact's username and restarts the one-second
 * onFinishRunnable delay, the same debounce ThreadColorCallback uses. With no contactUser, nothing
 * happens.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class ThreadTextCallback extends ResultListener {

    final ContactDetailView threadView;

    ThreadTextCallback(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onString(String value) {
        if (threadView.contactUser != null) {
            threadView.contactUser.setUsername(value);
            threadView.removeCallbacks(threadView.onFinishRunnable);
            threadView.postDelayed(threadView.onFinishRunnable, 1000);
        }
    }
}
