/*
 * While the watched view has focus, hides the owner's nav bar and shows its spacer view in its
 * place; losing focus swaps them back.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class NavBarFocusListener implements View.OnFocusChangeListener {
    final InviteFriendsView owner;

    NavBarFocusListener(InviteFriendsView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.getNavBar().setVisibility(View.GONE);
            owner.spacerView.setVisibility(View.VISIBLE);
        } else {
            owner.getNavBar().setVisibility(View.VISIBLE);
            owner.spacerView.setVisibility(View.GONE);
        }

    }
}
