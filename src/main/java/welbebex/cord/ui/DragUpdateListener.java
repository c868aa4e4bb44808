/*
 * On each frame of the return animation, copies the value into dragOffset, moves the list, and
 * recomputes lineEnd. Before an expand, lineEnd trails triggerDistance minus half an inset. After
 * an expand on a phone, it trails one unit plus half an inset; on a tablet it trails 0, so the
 * line end simply follows the list offset.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

import welbebex.cord.CordApplication;

class DragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeSuggestView owner;

    DragUpdateListener( final SwipeSuggestView owner ) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.dragOffset = (Float) valueAnimator.getAnimatedValue();
        owner.setListTranslation(owner.dragOffset);
        owner.lineEnd = owner.dragOffset;
        if (!owner.expanding) {
            owner.lineEnd += owner.triggerDistance - ViewDimens.getStatusBarInset() * 0.5f;
        } else {
            owner.lineEnd += CordApplication.isTablet ?
                    0 : ViewDimens.getCircleUnitWidth() + ViewDimens.getStatusBarInset() * 0.5f;
        }
        // Redraws so onDraw picks up the new lineEnd.
        owner.invalidate();
    }
}
