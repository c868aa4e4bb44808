/*
 * Runs on each frame of the collapse animation: the animated value becomes the drag offset, the
 * feed list is moved by it, and the line's end point is recomputed before a redraw.
 */
package welbebex.cord.ui.feed;

import android.animation.ValueAnimator;

import welbebex.cord.CordApplication;
import welbebex.cord.ui.ViewDimens;

class DragUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FeedPanelView panel;

    DragUpdateListener(FeedPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator updatedAnimation) {
        panel.dragOffset = (Float) updatedAnimation.getAnimatedValue();
        panel.setFeedOffset(panel.dragOffset);
        panel.contentEdge = panel.dragOffset;
        if (!panel.expanded) {
            panel.contentEdge += panel.restPosition - (float) ViewDimens.getStatusBarInset() * 0.5f;
        } else {
            // Once expanded, phones measure the edge from one circle unit plus half the inset, and
            // tablets from zero; e.g. unit 48, inset 24 and offset 10 give 10 + 48 + 12 = 70.
            panel.contentEdge += CordApplication.isTablet
                    ? 0
                    : ViewDimens.getCircleUnitWidth() + ViewDimens.getStatusBarInset() * 0.5f;
        }
        panel.invalidate();
    }
}
