/*
 * Forwards a tap on the continue button of ColorScrollPage to the state controller's skipContacts.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class SkipClickListener2 implements View.OnClickListener {

    final ColorScrollPage owner;

    SkipClickListener2(ColorScrollPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.stateController.skipContacts();
    }
}
