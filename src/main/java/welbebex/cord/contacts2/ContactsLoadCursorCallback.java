/*
 * Wraps the three delivered cursors in one CursorBundle and hands it to the controller's
 * loadInMemory, which builds the contacts held in memory.
 */
package welbebex.cord.contacts2;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.contacts3.CursorBundle;

class ContactsLoadCursorCallback extends CursorHandler {

    final ContactsManager contactsController;

    ContactsLoadCursorCallback(ContactsManager contactsController) {
        this.contactsController = contactsController;
    }

    @Override
    public void onCursors(Cursor cursorA, Cursor cursorB, Cursor cursorC) {
        CursorBundle bundle = new CursorBundle(cursorA, cursorB, cursorC);
        contactsController.loadInMemory(bundle);
    }
}
