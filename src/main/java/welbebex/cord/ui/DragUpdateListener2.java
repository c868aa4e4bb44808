/*
 * Applies each drag-back frame: the animated offset moves the list and the bottom of the centre
 * line.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

import welbebex.cord.CordApplication;

class DragUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    final DialerLayout dialerLayout;

    DragUpdateListener2(DialerLayout dialerLayout1) {
        dialerLayout = dialerLayout1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator1) {
        dialerLayout.dragOffset = (Float) valueAnimator1.getAnimatedValue();
        dialerLayout.setListTranslationY(dialerLayout.dragOffset);
        dialerLayout.contentBottomY = dialerLayout.dragOffset;
        // While collapsed, the line bottom sits restingOffset below the list's shift, for example
        // 300 + 50 = 350. Once expanded, it is measured from the expanded top instead: 0 on
        // tablets, otherwise circle unit plus status bar inset.
        if (!dialerLayout.isExpanded) {
            dialerLayout.contentBottomY = dialerLayout.contentBottomY + dialerLayout.restingOffset;
        } else {
            dialerLayout.contentBottomY = (dialerLayout.contentBottomY +
                    (CordApplication.isTablet ? 0f : (ViewDimens.getCircleUnitWidth() +
                            ViewDimens.getStatusBarInset())));
        }
        dialerLayout.invalidate();
    }
}
