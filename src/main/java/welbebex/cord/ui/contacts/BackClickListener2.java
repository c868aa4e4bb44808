/*
 * Handles the nav bar back button by asking the picker view to slide out.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

    final RecipientPickerView view;

    BackClickListener2(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        /* Slide out
         */
        view.slideOut();
    }
}
