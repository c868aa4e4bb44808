/*
 * Submits whatever text the pin field holds, reached through the page that the text watcher keeps,
 * to the state controller. Unlike PinSubmitClickListener, it leaves the submit button as it is.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class PinConfirmClickListener implements View.OnClickListener {

    final PinTextWatcher watcher;

    PinConfirmClickListener(PinTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onClick(View view) {
        watcher.pinView.stateController.submitPin(
                watcher.pinView.pinEntry.getText().toString());
    }
}
