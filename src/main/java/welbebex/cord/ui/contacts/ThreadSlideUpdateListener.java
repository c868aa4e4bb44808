package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

import welbebex.cord.ui.ViewDimens;

/**
 * Per-frame slide update: moves the thread and keeps threadTranslationY ahead of the drawn value.
 */
class ThreadSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ContactDetailView threadView;

    ThreadSlideUpdateListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        threadView.animatedValue = (Float) animation.getAnimatedValue();
        threadView.setThreadTranslationY(threadView.animatedValue);
        // The stored value adds swipeOffset, or one circle unit width on swipe-back, to what was
        // just drawn. With 100 and offset 20, 120 is stored.
        threadView.threadTranslationY = threadView.animatedValue;

        if (!threadView.isSwipeBack) {
            threadView.threadTranslationY = threadView.threadTranslationY + threadView.swipeOffset;
        } else {
            threadView.threadTranslationY = threadView.threadTranslationY +
                    (float) ViewDimens.getCircleUnitWidth();
        }

        threadView.invalidate();
    }
}
