/*
 * Rebuilds the message list from the persisted reload. It prefers the in-memory JSON array and
 * otherwise reads and parses the cache file whose path is passed in. Parsing and loadMessages run
 * on a worker thread while holding messagesLock and then diskCacheLock, the same order
 * loadDiskCache uses. The result reaches listeners through onMessagesLoaded on the main thread.
 */
package welbebex.cord.messaging;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import welbebex.cord.api.ApiParser;
import welbebex.cord.io.FileReader;
import welbebex.cord.model.UserData;

class DiskCacheLoadTask extends AsyncTask<String, Void, ArrayList<UserData>> {
    final MessageManager owner;

    DiskCacheLoadTask(MessageManager owner) {
        this.owner = owner;
    }

    @Override
    protected ArrayList<UserData> doInBackground(String... params) {
        ArrayList<UserData> messages = null;
        synchronized (owner.messagesLock) {
            synchronized (owner.diskCacheLock) {
                if (owner.cachedJson != null) {
                    messages = ApiParser.parseUsers(owner.cachedJson);
                    owner.loadMessages(messages);
                } else {
                    String existingContents = FileReader.readFile(params[0]);
                    if (!TextUtils.isEmpty(existingContents)) {
                        try {
                            JSONArray savedMessages = new JSONArray(existingContents);
                            // Keeps the array read from disk as cachedJson when none is set, so
                            // later loads parse it from memory instead of reading the file again.
                            if (owner.cachedJson == null) {
                                owner.onArrayReceived(savedMessages);
                            }
                            messages = ApiParser.parseUsers(savedMessages);
                            owner.loadMessages(messages);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return messages;
    }

    @Override
    protected void onPostExecute(ArrayList<UserData> messages) {
        synchronized(owner.messagesLock) {
            if (messages != null) {
                owner.onMessagesLoaded(messages);
            }
        }
    }
}
