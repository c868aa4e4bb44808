/*
 * Lifecycle listener for the animation that hides the three action rows.
 */
package welbebex.cord.ui.dialogs;

import android.animation.Animator;
import android.view.View;

class HideActionsAnimatorListener implements Animator.AnimatorListener {
    final MessageActionsLayout layout;

    HideActionsAnimatorListener(MessageActionsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Set at the start, so showActions, hideActions and the toggle ignore requests until this
        // run ends.
        layout.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.animating = false;
        layout.actionsShown = false;
        // The rows go GONE only after they are fully faded, so they stay drawn throughout the
        // fade-out.
        layout.forwardView.setVisibility(View.GONE);
        layout.shareView.setVisibility(View.GONE);
        layout.flagView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
