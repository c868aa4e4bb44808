/*
 * Clears the fragment's currentAnimator field once an animation it is attached to finishes, so the
 * fragment can tell that no animation is running; start, cancel and repeat events are ignored.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;

/**
* Listener to clear the fragment's animator reference when the animation ends.
*/
class AnimatorEndClearListener implements Animator.AnimatorListener {
    final ContactPickerFragment fragment;

    AnimatorEndClearListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        // Under the Android animator contract, a cancelled animation also reaches onAnimationEnd,
        // so a cancel clears the reference as well.
        fragment.currentAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationRepeat(Animator animator) {}
}
