/*
 * Forwards a tap on the phone sign-up button of ColorPreviewPage to the state controller's
 * notifyHidden.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class PhoneSignupClickListener implements View.OnClickListener {

    final ColorPreviewPage owner;

    PhoneSignupClickListener(ColorPreviewPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.stateController.notifyHidden();
    }
}
