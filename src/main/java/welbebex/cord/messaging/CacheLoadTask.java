/*
 * Second step of a reload. It runs the manager's processMessages on a worker thread, then on the
 * main thread delivers the list through onMessagesLoaded. It also clears the in-flight request
 * under messagesLock, so connect can send another.
 */
package welbebex.cord.messaging;

import android.os.AsyncTask;

import java.util.ArrayList;

import welbebex.cord.model.UserData;

class CacheLoadTask extends AsyncTask<ArrayList<UserData>, Void, ArrayList<UserData>> {
    final CacheLoadCallback owner;

    CacheLoadTask(CacheLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    protected ArrayList<UserData> doInBackground(ArrayList<UserData>... messages) {

        ArrayList<UserData> loadedMessages = messages[0];
        owner.owner.processMessages(loadedMessages);
        return loadedMessages;
    }

    @Override
    protected void onPostExecute(ArrayList<UserData> messages) {
        synchronized(owner.owner.messagesLock) {
            owner.owner.onMessagesLoaded(messages);
            owner.owner.request = null;
        }
    }

    @Override
    protected void onCancelled(ArrayList<UserData> messages) {}
}
