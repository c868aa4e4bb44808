/*
 * Runs the owner's next action on a click; it is shared by the next button and the nav bar arrow.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class NextButtonClickListener implements View.OnClickListener {
    final GroupCreateView owner;

    NextButtonClickListener(GroupCreateView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.nextAction.onComplete();
    }
}
