/*
 * Tracks a hide animation on the education view. It sets the view's animating flag while the
 * animation runs, and when it ends it clears the flag and removes the view from layout with GONE.
 */
package welbebex.cord.ui.onboarding;

import android.animation.Animator;
import android.view.View;

class EduHideAnimatorListener implements Animator.AnimatorListener {
    final OnboardingEduView view;

    EduHideAnimatorListener(OnboardingEduView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animating = false;
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
