/*
 * Handles the address book sync button. Unless the sync view is already sliding in or onscreen, it
 * sets the contact source to 0, slides the view in with a SyncAddressBookTask to run afterwards
 * and records a screen view.
 */
package welbebex.cord;

import android.view.View;

class SyncAddressBookClickListener implements View.OnClickListener {


    final ContactManagementFragment owner;

    SyncAddressBookClickListener(ContactManagementFragment parent)

    {

        this.owner = parent;

    }




    @Override
    public void onClick(View v) {


        if (!this.owner.contactSyncView.isSlidingIn() && !this.owner.contactSyncView.isOnscreen()
        ) {



            this.owner.contactSyncView.setContactSource(0);

            this.owner.contactSyncView.slideIn(new SyncAddressBookTask(SyncAddressBookClickListener.this));


            this.owner.trackScreenView("Address Book Sync");

        }


    }


}
