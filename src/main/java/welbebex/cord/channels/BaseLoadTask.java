/*
 * doInBackground casts its params to LoadRequest[] and returns what computeChanges builds; the
 * base computeChanges yields null.
 */
package welbebex.cord.channels;

import android.os.AsyncTask;

import java.util.ArrayList;

// Base for the adapter's background load tasks; takes LoadRequest params.
public class BaseLoadTask extends AsyncTask {
    public long startTime;
    public LoadRequest request;
    public ArrayList<String> ids = new ArrayList<>();
    /**
     * Set when cancel() failed, telling the completion handler to treat this run as cancelled.
     */
    public boolean cancelRequested = false;

    @Override
    protected Object doInBackground(Object[] params) {
        return computeChanges((LoadRequest[])params);
    }

    protected LoadResult computeChanges(LoadRequest... params) {
        return null;
    }

}
