/*
 * Brackets the offset animation: at the start it raises isOffsetAnimating and prepares the slide
 * when sliding in; at the end it clears the flag, the animator and slidingIn, and rests both
 * offsets at startOffset.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;

import welbebex.cord.ui.ViewDimens;

class SlideAnimatorListener implements Animator.AnimatorListener {
    SlideAnimatorListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onAnimationStart(Animator animator) {
        fragment.isOffsetAnimating = true;

        if(fragment.slidingIn) fragment.prepareSlide();
    }

    public void onAnimationEnd(Animator animator) {
        fragment.isOffsetAnimating = false;
        fragment.offsetAnimator = null;
        fragment.slidingIn = false;
        fragment.lastOffset = fragment.startOffset;
        // currentOffset ends half a status bar inset below startOffset, the same base
        // OffsetUpdateListener uses while sliding out.
        fragment.currentOffset = fragment.startOffset - ViewDimens.getStatusBarInset() * 0.5f;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
    final ContactPickerFragment fragment;
}
