/*
 * Wraps the three delivered cursors in one CursorBundle and passes it to the controller's
 * reloadInMemory, so the in-memory contacts are rebuilt from them.
 */
package welbebex.cord.contacts2;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.contacts3.CursorBundle;

class ContactsReloadCursorCallback extends CursorHandler {

    final ContactsManager contactsController;

    ContactsReloadCursorCallback(ContactsManager c) {
        contactsController = c;
    }

    @Override
    public void onCursors(Cursor cursorA, Cursor cursorB, Cursor cursorC) {
        CursorBundle bundle = new CursorBundle(cursorA, cursorB, cursorC);
        contactsController.reloadInMemory(bundle);
    }
}
