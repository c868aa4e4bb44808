/*
 * Reads the contacts whose _id is in the constructor's list into UserData objects and passes the
 * list to ResultListener.onChannelRefs on the main thread. The query runs in the background under
 * the shared ContactsRepository.lock, sorted by display_name. The cursor is closed inside the
 * task, so only the copied objects leave it. The arguments passed to execute are ignored.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;

import java.util.ArrayList;

class ContactListByIdsTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<UserData>> {
    final ContactsRepository helper;

    /**
     * These ids are bound as query arguments, so each one is compared with the _id column as a
     * string.
     */
    final ArrayList<String> ids;
    final ResultListener callback;

    ContactListByIdsTask(ContactsRepository helper, ArrayList<String> ids, ResultListener callback) {
        this.helper = helper;
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(ArrayList<UserData> result) {
        deliverContacts(result);
    }

    @Override
    protected ArrayList<UserData> doInBackground(ArrayList<String>... params) {
        return this.queryContactsByIds(params);
    }

    protected ArrayList<UserData> queryContactsByIds(ArrayList<String>... params) {
        ArrayList<UserData> json = null;
        synchronized (ContactsRepository.lock) {
            SQLiteDatabase db = helper.dbHelper.getReadableDatabase();
            // An empty id list leaves json null, so the listener receives null rather than an
            // empty list.
            if (!ids.isEmpty()) {
                json = new ArrayList<UserData>();
                String placeholders = "";
                for (int i = 0; i < this.ids.size(); i++) {
                    placeholders = placeholders.concat("?");
                    if (i < this.ids.size() - 1) {
                        placeholders = placeholders.concat(",");
                    }
                }

                String selection = "_id IN (" + placeholders +")";
                Cursor cursor = db.query("contacts",
                        ContactsRepository.projection,
                        selection,
                        ids.toArray(new String[this.ids.size()]),
                        null, null,
                        "display_name ASC");

                // An empty cursor is already after the last row once moved to the first, so the
                // loop does not run and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Each column index is looked up by name on every row. All of these columns
                    // must be in ContactsRepository.projection for the reads to succeed.
                    String userId = cursor.getString(cursor.getColumnIndex("username"));
                    String userPhone = cursor.getString(cursor.getColumnIndex("phone_number"));
                    String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                    String colorString = cursor.getString(cursor.getColumnIndex("color_string"));
                    String objectId = cursor.getString(cursor.getColumnIndex("_id"));
                    String photoUrl = cursor.getString(cursor.getColumnIndex("photo_url"));
                    String photoObject = cursor.getString(cursor.getColumnIndex("photo_object"));
                    int typeInt = cursor.getInt(cursor.getColumnIndex("row_type"));
                    int isGroupInt = cursor.getInt(cursor.getColumnIndex("is_group"));
                    int numMembers = cursor.getInt(cursor.getColumnIndex("number_of_members"));

                    // Values are stored through setters whose names differ from the columns.
                    // username goes to the user key, display_name to the username, _id to the cord
                    // key, photo_url to the avatar URL and photo_object to the first name.
                    UserData u = new UserData();
                    u.setUserKey(userId);
                    u.setUsername(displayName);
                    // color_string is stored twice: as the raw string and, after
                    // BitmapUtils.parseColor, as the level.
                    u.setProfileUrl(colorString);
                    u.setLevel(BitmapUtils.parseColor(colorString));
                    u.setCordKey(objectId);
                    u.setAvatarUrl(photoUrl);
                    u.setFirstName(photoObject);
                    // Only an is_group value of exactly 1 marks the entry as pinned. 0 or any
                    // other value gives false.
                    u.setPinned(isGroupInt == 1 ? true : false);
                    u.setPhone(userPhone);

                    json.add(u);
                    cursor.moveToNext();
                }
                // The cursor is closed before the lock is released, so no cursor is left open past
                // this method.
                cursor.close();
            }
        }

        return json;
    }

    protected void deliverContacts(ArrayList<UserData> json) {
        // With no listener the built list is discarded.
        if (this.callback != null) {
            callback.onChannelRefs(json);
        }
    }
}
