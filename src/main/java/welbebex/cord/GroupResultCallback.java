/*
 * Receives the cursor from a GroupQueryCallback search and sets it as the group-creation view's
 * list cursor.
 */
package welbebex.cord;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;

class GroupResultCallback extends CursorHandler {
    final GroupQueryCallback groupQueryCallback;

    GroupResultCallback(GroupQueryCallback groupQueryCallback) {
        this.groupQueryCallback = groupQueryCallback;
    }

    @Override
    public void onCursor(Cursor cursor) {
        groupQueryCallback.fragment.groupCreationView.setListCursor(cursor);
    }
}
