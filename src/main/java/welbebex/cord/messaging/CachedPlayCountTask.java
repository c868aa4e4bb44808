/*
 * Writes play counts into a cached JSON array and republishes it. While holding the manager's
 * disk-cache lock, it walks each cached entry that has a non-null messages array and finds the
 * owning user or group id. It matches that id against the given UserData list. For each message
 * that matches a known message of that user, it stores that message's attempt count under
 * play_count. The whole array, changed or not, is then serialized and passed to onPairReceived
 * with the tag cached_dialer.
 */
package welbebex.cord.messaging;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

class CachedPlayCountTask extends AsyncTask<ArrayList<UserData>, Void, Void> {
    final MessageManager sync;

    CachedPlayCountTask(MessageManager sync) {
        this.sync = sync;
    }

    @Override
    protected Void doInBackground(ArrayList<UserData>... params) {
        return attachPlayCounts(params);
    }

    protected Void attachPlayCounts(ArrayList<UserData>... arrayLists) {
        // Update any of the cached JSON with play counts
        final ArrayList<UserData> userDatas = arrayLists[0];
        // The lock is held through the final onPairReceived call, so the array cannot change
        // between the edits and the serialization.
        synchronized (sync.diskCacheLock) {
            if (sync.cachedJson != null) {
                for (int i = 0; i < sync.cachedJson.length(); i++) {
                    try {
                        JSONObject newObject = (JSONObject) sync.cachedJson.get(i);
                        if (!newObject.has("messages") || newObject.isNull("messages")) {
                            continue;
                        }
                        // Get the user key
                        JSONObject parentJSON = null;
                        if (newObject.has("user")) {
                            parentJSON = newObject.getJSONObject("user");
                        }
                        // Checked after user, so when an entry has both keys the group object
                        // wins.
                        if (newObject.has(ApiParser.groupKey)) {
                            parentJSON = newObject.getJSONObject(ApiParser.groupKey);
                        }
                        if (parentJSON != null) {
                            String key = parentJSON.getString("id");
                            // indexOf matches through UserData.equals, so whether this blank
                            // object carrying only the id finds the thread depends on how equals
                            // treats that key.
                            UserData lookup = new UserData();
                            lookup.setCordKey(key);
                            int index = userDatas.indexOf(lookup);
                            if (index != -1) {
                                UserData thread = userDatas.get(index);
                                if (thread != null) {
                                    // Update all play counts
                                    final ArrayList<SyncMessage> messages = thread.getMessages();
                                    JSONArray messagesJsonArray = newObject.getJSONArray("messages");
                                    for (int j = 0; j < messagesJsonArray.length(); j++) {
                                        // Update Play Count
                                        JSONObject singleMessageJson = (JSONObject) messagesJsonArray.get(j);
                                        // The JSON is parsed into a SyncMessage only to find its
                                        // counterpart by equality; a null parse is skipped.
                                        SyncMessage lookupMessage = ApiParser.parseIncomingMessage(singleMessageJson);
                                        if (lookupMessage != null) {
                                            // Find the matching known message
                                            int messagePos = messages.indexOf(lookupMessage);
                                            if (messagePos != -1) {
                                                SyncMessage exists = messages.get(messagePos);
                                                // put edits the object inside cachedJson in place,
                                                // so the count appears in the string built below.
                                                singleMessageJson.put("play_count", exists.getAttempts());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed entry is logged and skipped, and the loop goes on with the
                        // next index.
                        e.printStackTrace();
                    }
                }
                sync.onPairReceived(sync.cachedJson.toString(), "cached_dialer");
            }
        }
        return null;
    }
}
