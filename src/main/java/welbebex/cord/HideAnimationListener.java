/*
 * Cleans up when the recording overlay's hide animation ends. It drops the mic view's inner
 * bitmap, hides the dim layer, zeroes the dim layer's Y offset, resets the pulse and clears
 * slideAnimator.
 */
package welbebex.cord;

import android.animation.Animator;
import android.view.View;

class HideAnimationListener implements Animator.AnimatorListener {


    final ContactManagementFragment owner;

    /**
     * When true, the end of the animation also tells the dialer pad controller that the prompt is
     * no longer shown.
     */
    final boolean dismissOnEnd;

    HideAnimationListener(ContactManagementFragment parent, boolean dismiss )

    {

        this.owner = parent;

        this.dismissOnEnd = dismiss;

    }



    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.recordingMicView.setInnerBitmap(null);
        this.owner.recordingDim.setVisibility(View.INVISIBLE);
        // Returns the dim layer to zero Y offset so that it does not stay shifted once hidden.
        this.owner.recordingDim.setTranslationY(0f);
        this.owner.recordingMicView.resetPulseProgress();
        if (this.dismissOnEnd && (this.owner.dialerPadApplicationController != null))
        {
            this.owner.dialerPadApplicationController.setPromptShown(false);
        }
        this.owner.slideAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
