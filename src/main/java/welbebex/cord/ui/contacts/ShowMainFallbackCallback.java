/*
 * Deferred step queued by the dialer listener on non-tablet devices when the page type is 2; when
 * run it shows the main dialer page.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class ShowMainFallbackCallback extends ResultListener {
    ShowMainFallbackCallback(ContactPickerDialerListener l) {
        super();

        this.listener = l;
    }

    public void onComplete() {
        listener.fragment.mainScreen.showPage(DialerPage.MAIN);
    }
    final ContactPickerDialerListener listener;
}
