package welbebex.cord.dialerPad;

import android.database.Cursor;

/**
 * Runnable that loads the contacts cursor into the contacts list.
 */
class CursorLoadRunnable implements Runnable {
    final DialerPadActivity activity;
    final Cursor cursor;

    CursorLoadRunnable(DialerPadActivity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        // The swap happens on whatever thread runs this runnable, so it should be posted to the UI
        // thread.
        activity.contactsFragment.updateGroupCursor(cursor);
    }
}
