/*
 * Receives the event feed response, treats a null result as an empty list, and passes the list to
 * an EventMediaLoadTask on the shared thread pool so media lookups run off the calling thread.
 */
package welbebex.cord.messagecache;

import android.os.AsyncTask;

import com.android.volley.Response;

import welbebex.cord.model.Notification2;

import java.util.ArrayList;

class EventListLoadCallback implements Response.Listener {

    final MessageCacheManager manager;

    EventListLoadCallback(MessageCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Object obj) {
        ArrayList<Notification2> events = (ArrayList<Notification2>) obj;
        if(events == null)
            events = new ArrayList<>();
        new EventMediaLoadTask(this).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        events);

    }
}
