/*
 * Click handler whose only action is opening the dialer on the main screen.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class PrimaryActionClickListener implements View.OnClickListener {
    PrimaryActionClickListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onClick(View view) {
        fragment.mainScreen.openDialer();
    }
    final ContactPickerFragment fragment;
}
