/*
 * Base callback for cursor traffic: the on methods receive cursors or an id and ignore them, and
 * both query methods return null unless a subclass overrides them.
 */
package welbebex.cord.callback2;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * A callback that accepts and supplies cursors.
 */
public abstract class CursorHandler
{
    public void onCursor(Cursor cursor)
    {
    }

    public void onCursors(Cursor cursor, Cursor cursor1, Cursor cursor2)
    {
    }

    public void onCordKey(String id)
    {
    }

    public Cursor queryCursor(CharSequence query)
    {
        return null;
    }

    public Cursor queryCursorWithArgs(CharSequence query, ArrayList<String> args)
    {
        return null;
    }
}
