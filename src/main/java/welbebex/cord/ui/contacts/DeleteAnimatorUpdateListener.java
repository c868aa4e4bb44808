/*
 * On each frame, writes the animator's current integer into the row's layout height and requests
 * layout, so the row shrinks from full height to 0.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

/**
* AnimatorUpdateListener for handling delete logic.
*/
class DeleteAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ContactDeleteClickListener clickListener;

    DeleteAnimatorUpdateListener(ContactDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The row must already have layout params, so it has to be attached to a parent.
        clickListener.item.getLayoutParams().height = (Integer) animation.getAnimatedValue();
        clickListener.item.requestLayout();
    }
}
