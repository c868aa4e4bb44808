/*
 * Opens the add-by-username view on click, passing a HideViewTask to run once it has shown, and
 * records a screen view. Clicks while that view is sliding in or already onscreen do nothing.
 */
package welbebex.cord;

import android.view.View;

class AddByUsernameClickListener implements View.OnClickListener {



    final ContactManagementFragment owner;

    AddByUsernameClickListener(ContactManagementFragment parent)

    {

        this.owner = parent;

    }


    @Override
    public void onClick(View v) {


        if (!this.owner.addByUsernameView.isSlidingIn() && !this.owner.addByUsernameView.isOnscreen()) {

            this.owner.addByUsernameView.show(new HideViewTask(AddByUsernameClickListener.this));


            this.owner.trackScreenView("Add by username");

        }


    }
}
