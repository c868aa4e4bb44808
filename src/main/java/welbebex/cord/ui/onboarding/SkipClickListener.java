package welbebex.cord.ui.onboarding;

import android.view.View;

/**
 * Listener for tap of the skip button.
 */
class SkipClickListener implements View.OnClickListener {
    final ColorScrollPage owner;

    /**
     * Holds the page so each tap reaches the page's state controller as it stands at that moment.
     */
    SkipClickListener(ColorScrollPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.stateController.notifyCancelled();
    }
}
