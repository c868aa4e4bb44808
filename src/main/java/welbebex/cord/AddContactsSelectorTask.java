/*
 * Runnable posted by LayoutAnimationListener for page index 0. It shows the type selection view
 * and marks the add contacts selector as the upcoming page before the show and as the current page
 * after it.
 */
package welbebex.cord;

import welbebex.cord.dialerPad.DialerPage;

class AddContactsSelectorTask implements Runnable {


    final LayoutAnimationListener parent;

    AddContactsSelectorTask(LayoutAnimationListener p)

    {

        this.parent = p;

    }

    @Override
    public void run() {

        if (this.parent.owner.typeSelectionView != null)
        {
            this.parent.owner.dialerPadApplicationController.setUpcomingPage(DialerPage.ADD_CONTACTS_SELECTOR);
            this.parent.owner.typeSelectionView.show();
            this.parent.owner.dialerPadApplicationController.setCurrentPage2(DialerPage.ADD_CONTACTS_SELECTOR);
        }

    }

}
