package welbebex.cord.ui.contacts;

import android.animation.Animator;

/**
 * Slide animation lifecycle: marks the swipe running, reloads contacts when the pull went past
 * the refresh point (showingThread) and settles the line at the end.
 */
class ThreadSlideListener implements Animator.AnimatorListener {

    final ContactDetailView threadView;

    ThreadSlideListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        threadView.swipeAnimating = true;
        // Contacts reload when the slide back starts, not when it ends.
        if (threadView.showingThread) {
            threadView.contactsController.loadAllContacts();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        threadView.swipeAnimating = false;
        threadView.swipeBackAnimator = null;
        threadView.showingThread = false;
        // At the end both line ends snap to the line base, and the refresh flag and animator are
        // cleared.
        threadView.lineStartY = threadView.lineBaseY;
        threadView.lineEndY = threadView.lineBaseY;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
