/*
 * Counterpart of the hide listener for expanding the contact list: it flags sliding with direction
 * 1 while running, then lays the list out to the fragment's width and bottom and sets the nav
 * state to full.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;

class ShowAnimatorListener implements Animator.AnimatorListener {
    ShowAnimatorListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onAnimationStart(Animator animator) {
        fragment.isSliding = true;
        fragment.slideDirection = 1;
    }

    public void onAnimationEnd(Animator animator) {
        fragment.isSliding = false;
        fragment.slideDirection = 0;
        fragment.contactList.layout(0, fragment.contactList.getTop(), fragment.getWidth(), fragment.getBottom());
        fragment.navState = ContactPickerFragment.STATE_FULL;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
    final ContactPickerFragment fragment;
}
