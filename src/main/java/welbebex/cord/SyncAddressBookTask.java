/*
 * Runs once the sync view has slid in for the address book. It makes the contact source selector
 * invisible, then starts a contacts sync through the contacts controller.
 */
package welbebex.cord;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class SyncAddressBookTask extends ResultListener {




    final SyncAddressBookClickListener parent;

    SyncAddressBookTask(SyncAddressBookClickListener p)

    {

        this.parent = p;

    }


    @Override
    public void onComplete() {

        this.parent.owner.contactSourceSelectorView.setVisibility(View.INVISIBLE);

        this.parent.owner.contactsController.syncContacts();


    }


}
