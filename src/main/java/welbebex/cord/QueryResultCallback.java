/*
 * Receives the cursor from a QueryCallback search and hands it to the fragment's
 * updateGroupCursor.
 */
package welbebex.cord;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;

class QueryResultCallback extends CursorHandler {
    final QueryCallback queryCallback;

    QueryResultCallback(QueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    @Override
    public void onCursor(Cursor cursor) {
        queryCallback.fragment.updateGroupCursor(cursor);
    }
}
