/*
 * Redraws an ActivityEventView when the contact list reports new items, but only while the dialer
 * pad controller reports tab 2 as selected; the items themselves are not read.
 */
package welbebex.cord.ui;

import java.util.ArrayList;

import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.model.Notification2;

class ListChangeCallback extends ContactListListener {
    final ActivityEventView owner;

    ListChangeCallback( final ActivityEventView owner ) {
        this.owner = owner;
    }

    @Override
    public void onItemsReady( ArrayList<Notification2> items ) {
        if ( this.owner.dialerPadController.getSelectedTab() == 2 ) {
          this.owner.invalidate();
        }
    }
}
