/*
 * Drives the picker's dismiss animation. At the start it notifies the close callback and hands the
 * selected items with the preview message's id to the result callback, falling back to the
 * fallback callback when the result callback, items or preview message is missing; at the end it
 * hides the fragment, clears the animation flags, leaves send mode, resets the filter and preview
 * icon and runs the supplied completion callback.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;
import android.view.View;

import welbebex.cord.callback2.ResultListener;

import java.util.ArrayList;

class DismissAnimatorListener implements Animator.AnimatorListener {
    DismissAnimatorListener(ContactPickerFragment f, ArrayList l, ResultListener c) {
        this.fragment = f;
        this.items = l;
        this.callback = c;
    }

    public void onAnimationStart(Animator animator) {
        if(fragment.closeCallback != null) fragment.closeCallback.onComplete();
        if(fragment.resultCallback != null && items != null && fragment.previewMessage != null) {
            fragment.resultCallback.onItemsSelected(items, fragment.previewMessage.getNumericId());
            // Clearing the result callback keeps a later dismiss from delivering the same
            // selection twice.
            fragment.resultCallback = null;
        } else {
            if(fragment.fallbackCallback != null) fragment.fallbackCallback.onComplete();
        }
        fragment.isAnimatingIn = true;
    }

    public void onAnimationEnd(Animator animator) {
        fragment.setVisibility(View.INVISIBLE);
        fragment.isAnimatingIn = false;
        fragment.isAnimatingOut = false;
        if(fragment.multiSelect)fragment.mainScreen.setKeypadVisible(fragment.keypadVisible);
        fragment.setSendMode(false);
        if(callback != null) callback.onComplete();
        fragment.filterBar.clearFilter();
        fragment.previewView.setPreviewIcon(0);
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
    final ResultListener callback;
    final ArrayList items;
    final ContactPickerFragment fragment;
}
