/*
 * Runs AddContactView through its reveal animation. At start the view is reset, put back at zero
 * translation, made visible and marked as animating. At end it is marked revealed and settled, the
 * optional completion callback runs, and then the input gets focus.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;
import android.view.View;

import welbebex.cord.callback2.ResultListener;

class RevealAnimatorListener implements Animator.AnimatorListener {
    final ResultListener onComplete;
    final AddContactView outer;

    RevealAnimatorListener(final AddContactView outer, final ResultListener onComplete) {
        this.outer = outer;
        this.onComplete = onComplete;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        outer.getNavBar().hideRightArrow();
        outer.resetForm();
        // Translation is zeroed before the view becomes visible, so it never appears at a leftover
        // offset.
        outer.setTranslationY(0f);
        outer.setVisibility(View.VISIBLE);
        outer.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.animating = false;
        outer.revealed = true;
        outer.settled = true;

        // onComplete may be null; then only the focus step runs.
        if (onComplete != null) {
            onComplete.onComplete();
        }

        // Focus comes after the callback, so the callback's changes are already in place.
        outer.focusInput();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
