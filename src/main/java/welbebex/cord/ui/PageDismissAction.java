/*
 * On completion, refreshes the main screen's adapter and switches the dialer pad controller to the
 * MAIN page, skipping either step whose target is null.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class PageDismissAction extends ResultListener {
    final PageContainer pageContainer;

    PageDismissAction(PageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    @Override
    public void onComplete() {
        if (pageContainer.mainScreen.adapter != null)
            pageContainer.mainScreen.adapter.refresh();

        if (pageContainer.mainScreen.dialerPadController != null)
            pageContainer.mainScreen.dialerPadController.setCurrentPage2(DialerPage.MAIN);
    }
}
