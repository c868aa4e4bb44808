package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

import welbebex.cord.ui.ViewDimens;

/**
 * Per-frame slide update: moves the thread and keeps the line end (lineEndY) below the drawn value.
 */
class ThreadSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ContactDetailView threadView;

    ThreadSlideUpdateListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        threadView.swipeOffset = (Float) animation.getAnimatedValue();
        ContactDetailView.access$1300(threadView, threadView.swipeOffset);
        // The line end adds the line base, or one circle unit width once the pull committed to a
        // refresh (showingThread), to what was just drawn. With 100 and base 20, 120 is stored.
        threadView.lineEndY = threadView.swipeOffset;

        if (!threadView.showingThread) {
            threadView.lineEndY = threadView.lineEndY + threadView.lineBaseY;
        } else {
            threadView.lineEndY = threadView.lineEndY +
                    (float) ViewDimens.getCircleUnitWidth();
        }

        threadView.invalidate();
    }
}
