/*
 * Starts the collapse animation when the red remove overlay is tapped; the animator and its update
 * and end listeners are stored on the item, which they shrink and then hide.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
* Callback for clicks on the red remove overlay.
*/
class ContactDeleteClickListener implements View.OnClickListener {
    final ContactListItem item;

    ContactDeleteClickListener(ContactListItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The collapsing flag stops a second tap from starting a parallel animation, and locked
        // items ignore the tap entirely.
        if (!item.collapsing && !item.locked) {
            // Run animation
            item.collapsing = true;
            // Animates the row height from its current pixel height down to 0 over 250 ms,
            // speeding up toward the end.
            item.deleteAnimator = ValueAnimator.ofInt(item.getHeight(), 0);
            item.deleteAnimator.setDuration(250);
            item.deleteAnimator.setInterpolator(new AccelerateInterpolator());
            item.deleteAnimator.addUpdateListener(new DeleteAnimatorUpdateListener(this));
            item.deleteAnimator.addListener(new DeleteAnimatorListener(this));
            item.deleteAnimator.start();
        }
    }
}
