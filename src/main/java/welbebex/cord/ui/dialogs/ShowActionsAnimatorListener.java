/*
 * Lifecycle listener for the animation that shows the three action rows.
 */
package welbebex.cord.ui.dialogs;

import android.animation.Animator;
import android.view.View;

class ShowActionsAnimatorListener implements Animator.AnimatorListener {
    final MessageActionsLayout layout;

    ShowActionsAnimatorListener(MessageActionsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The rows become visible at the start, so they are drawn during the fade-in.
        layout.forwardView.setVisibility(View.VISIBLE);
        layout.shareView.setVisibility(View.VISIBLE);
        layout.flagView.setVisibility(View.VISIBLE);
        layout.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Taps on the rows take effect only from this point, once actionsShown is set.
        layout.animating = false;
        layout.actionsShown = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
