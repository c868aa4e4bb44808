/*
 * Deferred step queued by the dialer listener on tablets; once the fragment runs it, the main
 * dialer page is shown.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class ShowMainCallback extends ResultListener {
    ShowMainCallback(ContactPickerDialerListener l) {
        super();
        this.listener = l;
    }

    public void onComplete() {
        listener.fragment.mainScreen.showPage(DialerPage.MAIN);
    }
    final ContactPickerDialerListener listener;
}
