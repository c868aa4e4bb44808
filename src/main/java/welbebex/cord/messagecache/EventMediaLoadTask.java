/*
 * On a background thread, requests the media for every event that has a message, using the event's
 * text as the recipient id. Afterwards it hands the same list to the manager on the UI thread,
 * which passes it to listeners as onEventsLoaded.
 */
package welbebex.cord.messagecache;

import android.os.AsyncTask;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.Notification2;

import java.util.ArrayList;

class EventMediaLoadTask extends AsyncTask<ArrayList<Notification2>, Void,
        ArrayList<Notification2>> {

    final EventListLoadCallback callback;

    EventMediaLoadTask(EventListLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Notification2> doInBackground(ArrayList<Notification2>...
                                                                  params) {
        return loadMediaForEvents(params);
    }

    @Override
    protected void onPostExecute(ArrayList<Notification2> result) {
        publishResults(result);
    }

    protected ArrayList<Notification2> loadMediaForEvents(
            ArrayList<Notification2> ... eventMap) {
        // Only the first varargs entry is read; EventListLoadCallback passes exactly one list.
        ArrayList<Notification2> events = eventMap[0];
        // A message whose file is already cached triggers onMediaLoaded here on the worker thread,
        // before onEventsLoaded fires from onPostExecute.
        for(Notification2 key : events) {
            SyncMessage message = key.getMessage();
            if(message != null)
                callback.manager.loadMedia(message,
                        key.getText());
        }
        return events;
    }

    protected void publishResults(ArrayList<Notification2> results) {
        callback.manager.notifyEventsLoaded(results);
    }
}
