/*
 * Handles the collapse animation that FeedPanelView.snapBack starts. At the start it flags the
 * panel as animating and, if the panel had expanded, asks for a feed reload. At the end it clears
 * the expanded state and returns the drawn line to its rest span, which ends half a status-bar
 * inset above restPosition.
 */
package welbebex.cord.ui.feed;

import android.animation.Animator;

import welbebex.cord.ui.ViewDimens;

class DragAnimatorListener implements Animator.AnimatorListener {

    final FeedPanelView panel;

    DragAnimatorListener(FeedPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        panel.animating = true;
        if (panel.expanded) panel.reloadActivity();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        panel.animating = false;
        panel.collapseAnimator = null;
        panel.expanded = false;
        panel.lineStart = panel.restPosition;
        panel.contentEdge = panel.restPosition - (float) ViewDimens.getStatusBarInset() * 0.5f;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
