/*
 * Finishes hiding an AddContactView. While the animation runs it keeps the view's animating flag
 * set. When it ends, it hides the view, notifies the optional ResultListener, clears the animating
 * and pending open and close flags, and resets the form.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;
import android.view.View;

import welbebex.cord.callback2.ResultListener;

class AnimatorHideListener implements Animator.AnimatorListener {
    final ResultListener listener;
    final AddContactView owner;

    AnimatorHideListener(AddContactView o, ResultListener l) {
        owner = o;
        listener = l;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setVisibility(View.INVISIBLE);
        // A null listener only skips the notification; the flags and the form are still reset.
        if (listener != null) {
            listener.onComplete();
        }
        owner.animating = false;
        owner.pendingClose = false;
        owner.pendingOpen = false;

        owner.resetForm();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
