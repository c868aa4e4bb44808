/*
 * Follows the face's expand animation. The face is marked expanded as soon as the animation
 * starts. Whether it ends or is cancelled, the owner drops its expandAnimator reference and then
 * settles.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class FaceAnimationEndListener implements Animator.AnimatorListener {
    final FaceView owner;

    FaceAnimationEndListener(FaceView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.expanded = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.expandAnimator = null;
        owner.settle();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        owner.expandAnimator = null;
        owner.settle();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
