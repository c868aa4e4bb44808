/*
 * Turns a list of string ids into numeric contact ids, wraps the three delivered cursors in one
 * CursorBundle, and passes both to the controller's uploadContactIds.
 */
package welbebex.cord.contacts2;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.contacts3.CursorBundle;

import java.util.ArrayList;

class ContactIdsCursorCallback extends CursorHandler {

    final ContactsManager contactsController;
    final ArrayList ids;

    ContactIdsCursorCallback(ContactsManager c, ArrayList i) {
        contactsController = c;
        ids = i;
    }

    @Override
    public void onCursors(Cursor cursorA, Cursor cursorB, Cursor cursorC) {
        CursorBundle bundle = new CursorBundle(cursorA, cursorB, cursorC);
        ArrayList<Long> validIds = new ArrayList<>();

        for (String id : (ArrayList<String>) ids) {
            // Entries containing '+' are skipped. Every other entry must parse as a long, e.g.
            // "42" becomes 42L, or Long.valueOf throws NumberFormatException.
            if(!id.contains("+")) {
                validIds.add(Long.valueOf(id));
            }
        }

        contactsController.uploadContactIds(validIds, bundle);
    }
}
