/*
 * Swaps ContactSearchView's layout on focus changes of the view it is attached to. Gaining focus
 * hides the nav bar, top spacer, header and skip label and shows the overlay. Losing focus
 * restores those four views and hides the overlay again.
 */
package welbebex.cord.ui;

import android.view.View;

class NavBarFocusListener implements View.OnFocusChangeListener {
    final ContactSearchView owner;

    NavBarFocusListener(ContactSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.getNavBar().setVisibility(View.GONE);
            owner.topSpacer.setVisibility(View.GONE);
            owner.headerLabel.setVisibility(View.GONE);
            owner.skipLabel.setVisibility(View.GONE);
            owner.overlay.setVisibility(View.VISIBLE);
        } else {
            owner.getNavBar().setVisibility(View.VISIBLE);
            owner.topSpacer.setVisibility(View.VISIBLE);
            owner.headerLabel.setVisibility(View.VISIBLE);
            owner.skipLabel.setVisibility(View.VISIBLE);
            owner.overlay.setVisibility(View.GONE);
        }
    }
}
