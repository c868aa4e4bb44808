/*
 * Drives a MessageStripView from a float animation. Each frame sets the drag offset and content
 * offset, and it extends the line end by the rest offset unless the view is returning.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class PageAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MessageStripView view;

    PageAnimatorUpdateListener(MessageStripView newFeedView) {
        view = newFeedView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        view.dragOffset = (Float)animation.getAnimatedValue();
        view.setContentOffset(view.dragOffset);
        view.lineEndY = view.dragOffset;
        if (!view.returning) {
            // A value of 40 with restOffset 100 gives lineEndY 140 while not returning, and 40
            // while returning.
            view.lineEndY += view.restOffset;
        }
        view.invalidate();
    }
}
