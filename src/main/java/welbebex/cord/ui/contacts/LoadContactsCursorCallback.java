/*
 * Cursor handler paired with LoadContactsCallback: it reaches the detail view through that
 * callback and sets each received cursor as the group members cursor.
 */
package welbebex.cord.ui.contacts;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;

class LoadContactsCursorCallback extends CursorHandler {

    final LoadContactsCallback loadCallback;

    LoadContactsCursorCallback(LoadContactsCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void onCursor(Cursor cursor) {
        loadCallback.threadView.setGroupMembersCursor(cursor);
    }
}
