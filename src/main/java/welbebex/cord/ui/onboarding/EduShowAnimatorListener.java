/*
 * Tracks a show animation on the education view. It makes the view visible as soon as the
 * animation starts, so the first frames are drawn, and holds the animating flag until the
 * animation ends.
 */
package welbebex.cord.ui.onboarding;

import android.animation.Animator;
import android.view.View;

class EduShowAnimatorListener implements Animator.AnimatorListener {
    final OnboardingEduView view;

    EduShowAnimatorListener(OnboardingEduView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
        view.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
