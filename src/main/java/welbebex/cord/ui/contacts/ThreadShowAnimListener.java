/*
 * Lifecycle listener for the move from the contact details to the conversation thread, the mirror
 * of ContactShowAnimListener. On start it shows the nav title and the thread, switches the plus
 * button to the info icon, marks the view as transitioning in direction 1, and hides the info row,
 * footer and list. On end it shows the secondary part of the first secondary button and clears the
 * transition fields. It then records animation state 1, hides the footer and header face, and
 * reports the screen view if the view is on screen.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;
import android.view.View;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.ui.ButtonState;

class ThreadShowAnimListener implements Animator.AnimatorListener {

    final ContactDetailView threadView;

    ThreadShowAnimListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onAnimationStart(Animator animation) {

            threadView.getNavBar().getTitleTextView().setVisibility(View.VISIBLE);
            threadView.threadView.setVisibility(View.VISIBLE);

            threadView.getNavBar().setPlusButtonDrawable(R.drawable.info);
            threadView.transitioning = true;
            threadView.animationDirection = 1;
            threadView.contactInfoRow.setVisibility(View.GONE);
            threadView.footerView.setVisibility(View.GONE);
            threadView.listView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

            ButtonState state = threadView.dialerPadController.getFirstSecondaryButton();
            state.secondaryVisible = true;
            state.primaryVisible = false;

            threadView.transitioning = false;
            threadView.fadeAnimator = null;
            threadView.animationDirection = 0;
            threadView.animationState = 1;
            threadView.footerView.setVisibility(View.GONE);
            threadView.headerFaceView.setVisibility(View.GONE);

        if (threadView.isOnscreen()) {
            CordApplication.trackScreen("Conversation Thread");
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
