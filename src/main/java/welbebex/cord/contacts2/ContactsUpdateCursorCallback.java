/*
 * Wraps the three delivered cursors in one CursorBundle and passes it to the controller's
 * updateInMemory, which applies them to the contacts already held in memory.
 */
package welbebex.cord.contacts2;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.contacts3.CursorBundle;

class ContactsUpdateCursorCallback extends CursorHandler {

    final ContactsManager contactsController;

    ContactsUpdateCursorCallback(ContactsManager c) {
        contactsController = c;
    }

    @Override
    public void onCursors(Cursor cursorA, Cursor cursorB, Cursor cursorC) {
        CursorBundle bundle = new CursorBundle(cursorA, cursorB, cursorC);
        contactsController.updateInMemory(bundle);
    }
}
