/*
 * Tracks the collapse animation of the contact list: while it runs the fragment is flagged as
 * sliding with direction -1, and at the end the list is laid out to the fragment's width and
 * bottom and the nav state becomes compact.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;

class HideAnimatorListener implements Animator.AnimatorListener {
    HideAnimatorListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onAnimationStart(Animator animator) {
        fragment.isSliding = true;
        fragment.slideDirection = -1;
    }

    public void onAnimationEnd(Animator animator) {
        fragment.isSliding = false;
        fragment.slideDirection = 0;
        fragment.contactList.layout(0, fragment.contactList.getTop(), fragment.getWidth(), fragment.getBottom());
        fragment.navState = ContactPickerFragment.STATE_COMPACT;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
    final ContactPickerFragment fragment;
}
