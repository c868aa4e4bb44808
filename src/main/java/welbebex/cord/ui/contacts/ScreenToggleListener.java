/*
 * Reacts when page 0 enables or disables its confirm button. A tablet gives the dialer the next
 * action as its confirm action, while a phone shows the arrow and slides the button in. Disabling
 * resets the dialer and hides the arrow.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;

class ScreenToggleListener extends ResultListener {
    final GroupCreateView owner;

    ScreenToggleListener(GroupCreateView owner) {
        this.owner = owner;
    }

    @Override
    public void onBoolean(boolean enabled) {

        if (enabled) {

            if (CordApplication.isTablet) {
                owner.dialerController.setConfirmAction(owner.nextAction);
                owner.getNavBar().hideRightArrow();
            } else {
                owner.getNavBar().showRightArrow();
                // Slides out only if the last finished slide was a slide-in or none has run, so
                // repeated true calls do not restart it.
                if (owner.lastAnimationDirection == 0) {
                    owner.slideOut();
                }
            }

        } else {

            owner.dialerController.onPageResetRequested();
            owner.getNavBar().hideRightArrow();

            // Slides back only if the button was last slid out, so repeated false calls after a
            // slide-in do nothing.
            if (owner.lastAnimationDirection == 1) {
                owner.slideIn();
            }
        }
    }
}
