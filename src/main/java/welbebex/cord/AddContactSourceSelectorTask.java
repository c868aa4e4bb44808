/*
 * Runnable posted by LayoutAnimationListener that shows the contact source selector view. The
 * dialer pad controller marks that page as upcoming before show() and as current after it.
 */
package welbebex.cord;

import welbebex.cord.dialerPad.DialerPage;

class AddContactSourceSelectorTask implements Runnable {



    final LayoutAnimationListener parent;

    AddContactSourceSelectorTask(LayoutAnimationListener p)

    {

        this.parent = p;

    }



    @Override
    public void run() {


        // A null selector view skips the whole block, so the controller's page state stays as it
        // was.
        if (this.parent.owner.contactSourceSelectorView != null)
        {

            this.parent.owner.dialerPadApplicationController.setUpcomingPage(DialerPage.ADD_CONTACT_SOURCE_SELECTOR);
            this.parent.owner.contactSourceSelectorView.show();
            this.parent.owner.dialerPadApplicationController.setCurrentPage2(DialerPage.ADD_CONTACT_SOURCE_SELECTOR);

        }

    }

}
