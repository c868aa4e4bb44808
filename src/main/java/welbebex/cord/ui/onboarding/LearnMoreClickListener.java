/*
 * Forwards a tap on the underlined skip label of ColorScrollPage to the state controller's
 * showLearnMore.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class LearnMoreClickListener implements View.OnClickListener {

    final ColorScrollPage owner;

    LearnMoreClickListener(ColorScrollPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.stateController.showLearnMore();
    }
}
