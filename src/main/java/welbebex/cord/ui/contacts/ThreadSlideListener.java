package welbebex.cord.ui.contacts;

import android.animation.Animator;

/**
 * Slide animation lifecycle: marks the swipe running, reloads contacts on swipe-back and settles
 * the offsets at the end.
 */
class ThreadSlideListener implements Animator.AnimatorListener {

    final ContactDetailView threadView;

    ThreadSlideListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        threadView.swipeRunning = true;
        // Contacts reload when a swipe-back starts, not when it ends.
        if (threadView.isSwipeBack) {
            threadView.contactsController.reloadContacts();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        threadView.swipeRunning = false;
        threadView.swipeBackAnimator = null;
        threadView.isSwipeBack = false;
        // At the end both offsets snap to swipeOffset, and the swipe-back flag and animator are
        // cleared.
        threadView.settledOffset = threadView.swipeOffset;
        threadView.threadTranslationY = threadView.swipeOffset;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
