/*
 * Handles taps on the focus overlay by hiding the keyboard and clearing input focus, which lets
 * SearchFocusListener hide the overlay and restore the nav bar.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class ClearFocusClickListener implements View.OnClickListener {

    final RecipientPickerView view;

    ClearFocusClickListener(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.hideKeyboard();
        if (this.view.tokenInput.hasFocus()) {
            this.view.tokenInput.clearFocus();
        }
    }
}
