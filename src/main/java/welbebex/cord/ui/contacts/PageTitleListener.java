/*
 * Reacts to page changes from the adapter by setting the nav bar title for pages 0 to 2. On
 * tablets the back button is hidden on page 0 and shown on the later pages. Reaching page 1 also
 * asks the adapter to show the text-entry dialog, each time that page becomes primary.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.ui.NavBar;

class PageTitleListener extends ResultListener {
    final GroupCreateView owner;

    PageTitleListener(GroupCreateView owner) {
        this.owner = owner;
    }

    @Override
    public void onInt(int index) {

        NavBar navBar = owner.getNavBar();

        switch (index) {
            case 0:
                navBar.getTitleTextView().setText(R.string.inst_create_group);
                if (CordApplication.isTablet) {
                    navBar.hideBackButton();
                }
                break;

            case 1:
                owner.getNavBar().getTitleTextView().setText(R.string.label_group_details);

                owner.pagerAdapter.requestTextEntry();

                if (CordApplication.isTablet) {
                    navBar.showBackButton();
                }

                break;

            case 2:

                owner.getNavBar().getTitleTextView().setText(R.string.label_welcome_message);

                if (CordApplication.isTablet) {
                    navBar.showBackButton();
                }
                break;
        }


    }
}
