/*
 * Watches the expand animation and acts only when it ends, clearing the panel's expandAnimator
 * reference; the start, cancel and repeat callbacks do nothing, and Android also calls the end
 * callback after a cancel.
 */
package welbebex.cord.ui.feed;

import android.animation.Animator;

class SlideAnimatorListener implements Animator.AnimatorListener {

    final FeedPanelView panel;

    SlideAnimatorListener(FeedPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        panel.expandAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

}
