/*
 * Ties the PIN field's length to the page's submit controls. After each edit the whole text length
 * is tested, so typing, pasting and deleting all end in one of two states.
 */
package welbebex.cord.ui.onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the PIN field: once all six digits are in, the OK button shows and the nav bar arrow
 * submits the PIN; with fewer digits both are taken away again.
 */
class PinTextWatcher implements TextWatcher {

    final PinEntryPage pinView;

    PinTextWatcher(PinEntryPage pinView) {
        this.pinView = pinView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a length of exactly 6 shows the button. A length of 5 after a deletion, or any
        // other length, hides it and clears the nav bar action.
        if (s.length() == 6) {
            pinView.submitButton.setVisibility(View.VISIBLE);
            pinView.stateController.notifySecondaryButtonChanged(true, new PinConfirmClickListener(this));
        } else {
            pinView.submitButton.setVisibility(View.INVISIBLE);
            pinView.stateController.notifySecondaryButtonChanged(false, null);
        }
    }
}
