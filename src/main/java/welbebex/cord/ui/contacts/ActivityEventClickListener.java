/*
 * Click handler that starts the settleAnimator of the ContactsView it was built with, on any
 * click.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class ActivityEventClickListener implements View.OnClickListener {

    final ContactsView itemView;

    ActivityEventClickListener (ContactsView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.settleAnimator.start();
    }
}
