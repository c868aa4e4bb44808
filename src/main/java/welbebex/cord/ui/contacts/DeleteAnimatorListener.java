/*
 * Completes a row's delete. At the start, a selected, selectable row with a clickCallback is
 * deselected, and the callback gets the same arguments a tap would send. At the end, the row is
 * hidden, deleteCallback receives the user id, and deleteAnimator is cleared.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;
import android.view.View;

/**
* AnimatorListener for handling delete logic.
*/
class DeleteAnimatorListener implements android.animation.Animator.AnimatorListener {
    final ContactDeleteClickListener clickListener;

    DeleteAnimatorListener(ContactDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Rows without a clickCallback stay selected while they collapse.
        if (clickListener.item.selectable && clickListener.item.itemSelected) {
            if (clickListener.item.clickCallback != null) {
                clickListener.item.setItemSelected(false);
                clickListener.item.clickCallback.onDetails(clickListener.item.userId, clickListener.item.displayName, clickListener.item.contactEmail, clickListener.item.contactPhone, clickListener.item.colorHex);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The row leaves layout before deleteCallback runs.
        clickListener.item.setVisibility(View.GONE);
        if (clickListener.item.deleteCallback != null) {
            clickListener.item.deleteCallback.onString(clickListener.item.userId);
        }
        // Clearing the reference lets reset() skip cancelling a finished animator.
        clickListener.item.deleteAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
