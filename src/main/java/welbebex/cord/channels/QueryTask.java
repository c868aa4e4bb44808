/*
 * Runs one background query on a Channel: start stores the channel and query text, then executes
 * with the channel as the only param. doInBackground hands it to runInBackground, whose Boolean
 * reaches onResult on the main thread; the base runInBackground returns null.
 */
package welbebex.cord.channels;

import android.os.AsyncTask;

public class QueryTask extends AsyncTask {
    protected String query = null;
    protected Channel target = null;

    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground((Channel[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        Boolean b = (Boolean)result;
        onResult(b);
    }

    protected Boolean runInBackground(Channel... params) {
        return null;
    }

    protected void onResult(Boolean result) {
        super.onPostExecute(result);
    }

    public void start(Channel channel, String query) {
        this.target = channel;
        this.query = query;
        execute(new Channel[]{target});
    }

}
