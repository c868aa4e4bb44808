/*
 * Base async task whose background work yields LoadedBitmaps; the default returns null. stale and
 * startTime are public fields that callers read and set.
 */
package welbebex.cord.ui;

import android.os.AsyncTask;

public class ResultAsyncTask extends AsyncTask
{
    public boolean stale = false;
    public long startTime = 0;


    @Override
    protected Object doInBackground ( final Object[] params )
    {
        return loadInBackground ((Void[]) params );
    }


    protected LoadedBitmaps loadInBackground ( final Void... params )
    {
        return null;
    }
}
