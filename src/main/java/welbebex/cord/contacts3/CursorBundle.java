/*
 * Carries up to three cursors, in field order, to CursorHandler.onCursors. Any slot may be null,
 * since ContactCursorLoadTask fills only the third.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;

public class CursorBundle {
    public Cursor firstCursor;
    public Cursor secondCursor;
    public Cursor thirdCursor;

    public CursorBundle(Cursor firstCursor, Cursor secondCursor, Cursor thirdCursor) {
        this.firstCursor = firstCursor;
        this.secondCursor = secondCursor;
        this.thirdCursor = thirdCursor;
    }
}
