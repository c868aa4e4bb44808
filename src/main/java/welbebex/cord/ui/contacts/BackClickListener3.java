/*
 * Handles the back button on the invite screen's nav bar: a tap closes the view through its close
 * method.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
    final InviteFriendsView outer;

    BackClickListener3(final InviteFriendsView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.close();
    }
}
