/*
 * Handles taps on the invite view's spacer overlay: it hides the soft keyboard and, if the
 * recipient field has focus, clears that focus.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class InputFocusClickListener implements View.OnClickListener {
    final InviteFriendsView outer;

    InputFocusClickListener(final InviteFriendsView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.hideKeyboard();
        if (outer.inputField.hasFocus()) {
            outer.inputField.clearFocus();
        }
    }
}
