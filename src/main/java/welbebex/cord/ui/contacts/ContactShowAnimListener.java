/*
 * Lifecycle listener for the move from the conversation thread back to the contact details. On
 * start it shows the detail list, footer, info row and header face, hides the nav title, switches
 * the plus button to the bubble icon, and marks the view as transitioning in direction -1. On end
 * it shows the primary part of the first secondary button and clears the transition fields. It
 * then records animation state 0, hides the thread and reports the screen view if the view is on
 * screen.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;
import android.view.View;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.ui.ButtonState;

class ContactShowAnimListener implements Animator.AnimatorListener {

    final ContactDetailView threadView;

    ContactShowAnimListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onAnimationStart(Animator animation) {

            threadView.listView.setVisibility(View.VISIBLE);
            threadView.footerView.setVisibility(View.VISIBLE);
            threadView.getNavBar().getTitleTextView().setVisibility(View.GONE);
            threadView.contactInfoRow.setVisibility(View.VISIBLE);
            threadView.headerFaceView.setVisibility(View.VISIBLE);

            threadView.getNavBar().setPlusButtonDrawable(R.drawable.bubble);
            threadView.transitioning = true;
            threadView.animationDirection = -1;

    }

    @Override
    public void onAnimationEnd(Animator animation) {
            ButtonState state = threadView.dialerPadController.getFirstSecondaryButton();
            state.secondaryVisible = false;
            state.primaryVisible = true;

            threadView.transitioning = false;
            threadView.fadeAnimator = null;
            threadView.animationDirection = 0;
            threadView.animationState = 0;
            threadView.threadView.setVisibility(View.GONE);
            // Rewinding the hidden thread to the top means it shows from its start the next time
            // it opens.
            threadView.threadView.scrollTo(0, 0);
        if (threadView.isOnscreen()) {
            CordApplication.trackScreen("Contact Details");
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
