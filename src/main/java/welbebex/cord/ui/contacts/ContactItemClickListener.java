/*
 * Click listener that each ContactListItem installs on itself; the row's own touch handling calls
 * performClick, which reaches this listener.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

/**
* Touch callback for clicks
*/
class ContactItemClickListener implements View.OnClickListener {
    final ContactListItem item;

    ContactItemClickListener(ContactListItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {

    }
}
