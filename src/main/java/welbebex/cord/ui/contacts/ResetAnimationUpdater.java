/*
 * Applies each value of the reset animation as the pull view's dragOffset, moving the list and
 * keeping the line's length fixed as it slides back.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

import welbebex.cord.ui.ViewDimens;

class ResetAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    final ContactsPullView pullView;

    ResetAnimationUpdater(ContactsPullView pullView){
        this.pullView = pullView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        pullView.dragOffset = (Float) animation.getAnimatedValue();
        pullView.translateList(pullView.dragOffset);
        pullView.lineEnd = pullView.dragOffset;
        // When not expanding, lineEnd is placed as during a drag; when expanding, it adds the
        // expanded lineStart target of three circle units plus one filter bar offset.
        if (!pullView.isExpanding) {
            pullView.lineEnd += pullView.restOffset - (ViewDimens.getFilterBarOffset() * 0.5f);
        }
        else {
            pullView.lineEnd += ViewDimens.getCircleUnitWidth() * 3 + ViewDimens.getFilterBarOffset();
        }
        pullView.invalidate();
    }
}
