/*
 * Runnable that, when run, gives its cursor to the detail view as the additional-members cursor,
 * reaching the view through the FilterCursorCallback that created it.
 */
package welbebex.cord.ui.contacts;

import android.database.Cursor;

class CursorPostRunnable implements Runnable {

    final FilterCursorCallback filterCallback;
    final Cursor cursor;

    CursorPostRunnable(FilterCursorCallback c, Cursor cur) {
        filterCallback = c;
        cursor = cur;
    }

    @Override
    public void run() {
        filterCallback.threadView.setAdditionalMembersCursor(cursor);
    }
}
