/*
 * Wraps a single id string in a one-element list and passes it, with the three cursors bundled, to
 * the controller's syncContactIds. A value containing '+' triggers no call.
 */
package welbebex.cord.contacts2;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.contacts3.CursorBundle;

import java.util.ArrayList;

class NumberRemoveCursorCallback extends CursorHandler {

    final ContactsManager contactsController;
    final String number;

    NumberRemoveCursorCallback(ContactsManager c, String n) {
        contactsController = c;
        number = n;
    }

    @Override
    public void onCursors(Cursor cursorA, Cursor cursorB, Cursor cursorC) {
        ArrayList<Long> contactIds = new ArrayList<>();

        // an id without '+' is a local contact id rather than a phone number
        if(!number.contains("+")) {
            // The value must be a valid long, e.g. "17" becomes 17L. A value such as "abc" throws
            // NumberFormatException.
            contactIds.add(Long.valueOf(number));
            CursorBundle bundle = new CursorBundle(cursorA, cursorB, cursorC);
            contactsController.syncContactIds(contactIds, bundle);
        }
    }
}
