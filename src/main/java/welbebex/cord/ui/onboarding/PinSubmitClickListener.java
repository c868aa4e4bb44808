/*
 * Handles the OK button of PinEntryPage: it hides the button so it cannot be tapped again, then
 * sends the current pin text to the state controller.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class PinSubmitClickListener implements View.OnClickListener {
    final PinEntryPage pinView;

    PinSubmitClickListener(PinEntryPage pinView) {
        this.pinView = pinView;
    }

    @Override
    public void onClick(View view) {
        pinView.submitButton.setVisibility(View.INVISIBLE);
        pinView.stateController.submitPin(
                pinView.pinEntry.getText().toString());
    }
}
