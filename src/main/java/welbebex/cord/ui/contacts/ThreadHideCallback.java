/*
 * Completion callback that resets the detail view's state and then calls onUiResume on the dialer
 * pad controller, in that order.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class ThreadHideCallback extends ResultListener {

    final ContactDetailView threadView;

    ThreadHideCallback(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onComplete() {
        threadView.resetState();
        threadView.dialerPadController.onUiResume();
    }
}
