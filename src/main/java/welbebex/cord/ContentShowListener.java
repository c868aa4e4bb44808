/*
 * Animator listener for showing the recording mic overlay. At start it resets the mic view's pulse
 * progress and makes the dim layer visible. At end it drops the fragment's reference to the
 * finished slide animator.
 */
package welbebex.cord;

import android.animation.Animator;
import android.view.View;

class ContentShowListener implements Animator.AnimatorListener {

    final ContactManagementFragment owner;

    ContentShowListener(ContactManagementFragment parent)

    {

        this.owner = parent;

    }


    @Override
    public void onAnimationStart(Animator animation) {
        this.owner.recordingMicView.resetPulseProgress();
        this.owner.recordingDim.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.slideAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
