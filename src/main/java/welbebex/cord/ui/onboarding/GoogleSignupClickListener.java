/*
 * Forwards a tap on the Google sign-up button of ColorPreviewPage to the state controller's
 * notifyFocused.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class GoogleSignupClickListener implements View.OnClickListener {

    final ColorPreviewPage owner;

    GoogleSignupClickListener(ColorPreviewPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.stateController.notifyFocused();
    }
}
