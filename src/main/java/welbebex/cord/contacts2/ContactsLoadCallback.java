/*
 * Receives three cursors from queryPhonebook and passes them together as a CursorBundle to the
 * manager's notifyPhonebookDiff, reached through the owning load task.
 */
package welbebex.cord.contacts2;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.contacts3.CursorBundle;

class ContactsLoadCallback extends CursorHandler {
	final ContactsLoadTask parent;

	ContactsLoadCallback(ContactsLoadTask parent) {
		this.parent = parent;
	}

	@Override
	public void onCursors(Cursor remoteCursor, Cursor server, Cursor local) {
		parent.sync.notifyPhonebookDiff(new CursorBundle(remoteCursor, server, local));
	}
}
