/*
 * Keeps the dialer pad controller's page state in step with the animation back to the main page,
 * or to the forward contact sheet while forwarding. At start it signals a page load and sets the
 * upcoming page. At end it runs any pendingAction, re-enables the keypad and sets the current
 * page. isForwarding() is read again in each callback.
 */
package welbebex.cord;

import android.animation.Animator;

import welbebex.cord.dialerPad.DialerPage;

class ModeSwitchListener implements Animator.AnimatorListener {

    final ContactManagementFragment owner;


    ModeSwitchListener(ContactManagementFragment p)
    {

        this.owner = p;

    }

    @Override
    public void onAnimationStart(Animator animation) {

        this.owner.dialerPadApplicationController.onPageLoadRequested();

        if (!this.owner.isForwarding()) {

            this.owner.dialerPadApplicationController.setUpcomingPage(DialerPage.MAIN);

        } else {

            this.owner.dialerPadApplicationController.setUpcomingPage(DialerPage.FORWARD_CONTACT_SHEET);

        }

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.owner.pendingAction != null)
        {
            // The action runs before the field is cleared, and clearing it keeps the same action
            // from running at a later animation end.
            this.owner.pendingAction.onComplete();
            this.owner.pendingAction = null;
        }

        this.owner.dialerPadApplicationController.setKeypadEnabled(true);

        if (!this.owner.isForwarding()) {

            this.owner.dialerPadApplicationController.setCurrentPage2(DialerPage.MAIN);

        } else {

            this.owner.dialerPadApplicationController.setCurrentPage2(DialerPage.FORWARD_CONTACT_SHEET);

        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
