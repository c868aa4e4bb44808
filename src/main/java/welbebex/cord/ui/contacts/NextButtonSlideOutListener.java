/*
 * Tracks the next button's slide up into view. At the start it sets the button label from the
 * current page and marks state 1. At the end it records direction 1 and returns to idle.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;

import welbebex.cord.R;

class NextButtonSlideOutListener implements Animator.AnimatorListener {
    final GroupCreateView owner;

    NextButtonSlideOutListener(GroupCreateView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

        // Page 0 shows an OK label and page 2 a send label; on page 1 the label is left as it is.
        switch (owner.pager.getCurrentItem()) {
            case 0:
                owner.nextButton.setText(owner.getResources().getString(R.string.ok));
                break;

            case 2:
                owner.nextButton.setText(owner.getResources().getString(R.string.send_message_action));
                break;
        }

        owner.animating = true;
        owner.animationState = 1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.lastAnimationDirection = 1;
        owner.animating = false;
        owner.animationState=0;
        owner.onSlideFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
