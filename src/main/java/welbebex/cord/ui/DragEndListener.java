/*
 * Listens to the animator from animateBack that returns the pulled list to rest. When it starts
 * after an expand, it asks for a channel reload. When it ends, it resets dragging state and places
 * expandedOffset and lineEnd so that onDraw shows no line.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class DragEndListener implements Animator.AnimatorListener {
    final SwipeSuggestView owner;

    DragEndListener( final SwipeSuggestView owner ) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.swiping = true;
        // expanding is set only by expand(), so only a pull past one unit width triggers the
        // reload.
        if (owner.expanding) {
            owner.notifyChannelDataChanged();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.swiping = false;
        owner.swipeAnimator = null;
        owner.expanding = false;
        owner.expandedOffset = owner.triggerDistance;
        // lineEnd ends half an inset above expandedOffset, for example 124 against 136 with a unit
        // of 100 and an inset of 24, so the strict check in onDraw hides the line.
        owner.lineEnd = owner.triggerDistance - ViewDimens.getStatusBarInset() * 0.5f;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
