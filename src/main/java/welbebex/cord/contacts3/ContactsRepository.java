/*
 * Owns the local contacts database and exposes it as cursors and UserData objects. Searches that
 * return a Cursor run on the caller's thread. Loading, syncing and deleting are handed to
 * AsyncTask subclasses, which receive this repository and report back through a CursorHandler or a
 * ResultListener. The task classes shown here and the public search methods synchronize on the
 * static lock, so only one of those blocks uses the database at a time across all repository
 * instances. Rows are separated by an integer row_type column, and each query filters or sorts on
 * it.
 */
package welbebex.cord.contacts3;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import welbebex.cord.R;
import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contacts2.ContactIndex;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

public class ContactsRepository {
    ContactsDatabaseHelper dbHelper;
    /**
     * Holds the save task started by loadContactList. While it is non-null, further
     * loadContactList calls do nothing.
     */
    AsyncTask<ContactSaveRequest, Integer, CursorBundle> pendingTask;
    /**
     * Static, so every repository instance and every task class in this package shares the same
     * monitor.
     */
    final static Object lock = new Object();
    UserData addMoreFriendsContact;
    UserData shareAsLinkContact;
    /**
     * The column list used by every query here. cursorToContact looks columns up by name, so their
     * order does not matter to it.
     */
    public static final String[] projection = {"_id", "phone_number",
            "username",
            "color_string",
            "display_name",
            "photo_object",
            "photo_url",
            "is_group",
            "row_type",
            "number_of_members"
    };

    public ContactsRepository(Context context) {
        PackageManager manager = context.getPackageManager();
        // Fallback database version, used if the package lookup fails.
        int versionCode = 20;
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A synthetic entry with no database row. Its key starts with '+', and its username and
        // user key fields carry display strings from resources.
        addMoreFriendsContact = new UserData();
        addMoreFriendsContact.setCordKey("+ADD_MORE_FRIENDS");
        addMoreFriendsContact.setUsername(
                context.getResources().getString(R.string.add_more_contacts_action));
        addMoreFriendsContact.setUserKey(context.getResources()
                .getString(R.string.instr_tap_to_find_contacts));
        // The color is given twice with the same hex digits, once as text in the profile URL field
        // and once as an int in the level field.
        addMoreFriendsContact.setProfileUrl("#ff50b10c");
        addMoreFriendsContact.setLevel(0xff50b10c);


        shareAsLinkContact = new UserData();
        shareAsLinkContact.setCordKey("+SHARE_AS_LINK");
        shareAsLinkContact.setUsername(
                context.getResources().getString(R.string._label_share_as_link));
        shareAsLinkContact.setUserKey(context.getResources()
                .getString(R.string.label_services_to_share_as_link));
        shareAsLinkContact.setProfileUrl("#ff50b10c");
        shareAsLinkContact.setLevel(0xff50b10c);

        // The app's version code doubles as the schema version, so a build with a higher code runs
        // ContactsDatabaseHelper.onUpgrade and wipes the table.
        dbHelper = new ContactsDatabaseHelper(context,
                "contacts.db",
                null,
                versionCode);
    }

    public boolean isDatabaseOpen() {
        // Asking for the writable database opens or creates the file when needed, so this check
        // can itself open it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db!=null&&db.isOpen()) {
            return true;
        }
        return false;
    }

    public void loadContactsByIds(ArrayList<String> ids, ResultListener listener) {
        AsyncTask<ArrayList<String>, Void, ArrayList<UserData>> task =
                new ContactsByIdTask(this, listener);

        // The thread-pool executor lets this lookup run alongside other tasks; inside, it still
        // waits on the shared lock.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{ids});

    }

    public void syncContacts(ContactIndex contactIndex, CursorHandler cursorTaker) {
        AsyncTask<Void, Void, CursorBundle> task =
                new SyncContactsTask(this, contactIndex,cursorTaker);

        // Plain execute() uses AsyncTask's serial executor, unlike the thread-pool calls around
        // it, so this task queues behind other execute() tasks.
        task.execute();

    }

    public void loadContactList(ArrayList<UserData> contactList, CursorHandler cursorTaker ) {
        if(pendingTask==null) {
            pendingTask = new ContactSaveTask(this);
            // The trailing null becomes a second, null element of the task's params array.
            pendingTask.execute(new ContactSaveRequest(contactList, cursorTaker), null);
        }
    }

    public void cancelPendingLoad() {
        if(pendingTask!=null) {
            // cancel(true) may interrupt a running task. Clearing the field lets the next
            // loadContactList start a fresh task.
            pendingTask.cancel(true);
            pendingTask = null;
        }
    }

    public void loadAndReplaceContacts(ArrayList<String> ids, CursorHandler cursorTaker) {

        AsyncTask<ArrayList<String>, Integer, Cursor> task =
                new ContactCursorByIdsTask(this, ids, cursorTaker);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{ids});

    }

    public void loadContactsForList(ArrayList<String> ids, ResultListener listener) {
        AsyncTask<ArrayList<String>, Integer, ArrayList<UserData>> task =
                new ContactListByIdsTask(this, ids, listener);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{ids});

    }

    public void queryContactsWithLists(ArrayList<String> pinnedIds,
                               CursorHandler listener) {

        AsyncTask<ArrayList<String>, Integer, Cursor> task =
                new ContactCursorExcludingIdsTask(this,
                        pinnedIds, listener);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{pinnedIds});

    }

    public void loadAllContacts(CursorHandler listener) {

        AsyncTask<ArrayList<String>, Integer, Cursor> task =
                new ContactCursorNonGroupTask(this, listener);

        // Passes an empty params array, because this task takes no ids.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[0]);

    }

    public void loadFriendsAsync(CursorHandler cursorTaker) {

        AsyncTask<Void, Integer, CursorBundle> task =
                new ContactCursorLoadTask(this, cursorTaker);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public void loadGroupsAsync(CursorHandler cursorTaker) {

        AsyncTask<Void, Integer, CursorBundle> task =
                new ContactCursorsLoadTask(this, cursorTaker);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Returns single contacts (row_type 0 and is_group 0) ordered by display name. A non-empty
     * constraint matches as a substring of username or display_name. The filters are the same as
     * in searchContactsByName.
     */
    public Cursor searchContacts(CharSequence constraint) {

        synchronized (lock) {

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            // A null or empty constraint falls through to listing every such row.
            if(!TextUtils.isEmpty(constraint)) {
                // The same pattern is bound once for each LIKE; "an" becomes "%an%". The caller's
                // text is bound rather than spliced into the SQL, but % and _ inside it still act
                // as LIKE wildcards.
                String[] selectionArgs =
                        new String[] {"%".concat(constraint.toString()).concat("%"),
                                "%".concat(constraint.toString()).concat("%")
                        };
                cursor = db.query("contacts",
                        projection,
                        "row_type = 0 AND is_group = 0 AND (username LIKE ? OR display_name LIKE ?)",
                        selectionArgs,
                        null,
                        null,
                        "display_name ASC");
            }
            else {
                cursor = db.query("contacts",
                        projection,
                        "row_type = 0 AND is_group = 0",
                        null,
                        null,
                        null,
                        "display_name ASC");
            }

            return cursor;
        }
    }

    //with the flag set, every row type except 1 and 2 matches; otherwise only row type 0
    public Cursor searchContactsExcludingGroups(CharSequence constraint, boolean excludeGroups) {

        synchronized (lock) {

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            if(!TextUtils.isEmpty(constraint)) {
                String[] selectionArgs =
                        new String[] {"%".concat(constraint.toString()).concat("%"),
                                "%".concat(constraint.toString()).concat("%")
                        };
                // The prefix ends in AND so the LIKE clause can be appended. Neither branch
                // filters on is_group.
                String selectionType = !excludeGroups?"row_type = 0 AND ":"row_type != 2 AND row_type != 1 AND ";
                selectionType += "(username LIKE ? OR display_name LIKE ?)";
                cursor = db.query("contacts",
                        projection,
                        selectionType,
                        selectionArgs,
                        null,
                        null,
                        "display_name ASC");
            }
            else {
                String selectionType = !excludeGroups?"row_type = 0":"row_type != 2 AND row_type != 1";
                cursor = db.query("contacts",
                        projection,
                        selectionType,
                        null,
                        null,
                        null,
                        "display_name ASC");
            }

            return cursor;
        }
    }

    /**
     * Same filters and ordering as searchContacts.
     */
    public Cursor searchContactsByName(CharSequence constraint) {
        synchronized (lock) {

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;

            if (!TextUtils.isEmpty(constraint)) {
                String[] selectionArgs =
                        new String[]{"%".concat(constraint.toString()).concat("%"),
                                "%".concat(constraint.toString()).concat("%")
                        };
                cursor = db.query("contacts",
                        projection,
                        "row_type = 0 AND is_group = 0 AND (username LIKE ? OR display_name LIKE ?)",
                        selectionArgs,
                        null,
                        null,
                        "display_name ASC");
            } else {
                cursor = db.query("contacts",
                        projection,
                        "row_type = 0 AND is_group = 0",
                        null,
                        null,
                        null,
                        "display_name ASC");
            }
            return cursor;
        }
    }

    /**
     * Same filters as searchContactsByName, plus a NOT IN clause for the given ids. An empty list
     * adds no clause, and the list itself must not be null.
     */
    public Cursor searchContactsExcluding(CharSequence constraint, ArrayList<String> idsToExclude) {
        synchronized (lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String whereStatement = "";
            if(!idsToExclude.isEmpty()) {
                String objects = "";
                // One placeholder per excluded id, comma separated; two ids give "?,?".
                for (int i = 0; i < idsToExclude.size(); ++i) {
                    objects += "?";
                    if (i < idsToExclude.size() - 1) {
                        objects += ",";
                    }
                }
                whereStatement = " AND _id NOT IN (" + objects + ")";
            }


            Cursor cursor = null;

            if(!TextUtils.isEmpty(constraint)) {
                ArrayList<String> selectionArgs = new ArrayList<>(idsToExclude);

                // Each pattern is inserted at index 0, so both come before the ids, matching the
                // order of the placeholders in the SQL. For "an" with ids [a, b], the bound values
                // are ["%an%", "%an%", "a", "b"].
                selectionArgs.add(0, "%".concat(constraint.toString()).concat("%"));
                selectionArgs.add(0, "%".concat(constraint.toString()).concat("%"));
                String[] finalArgs = new String[selectionArgs.size()];
                finalArgs = selectionArgs.toArray(finalArgs);

                String selection = "row_type = 0 AND is_group = 0 AND (username LIKE ? OR display_name LIKE ?)"
                        +whereStatement;
                cursor = db.query("contacts",
                        projection,
                        selection,
                        finalArgs,
                        null,
                        null,
                        "display_name ASC");
            }
            else {
                // Without a constraint only the exclusion ids are passed, one per NOT IN
                // placeholder.
                String[] finalArgs = idsToExclude.isEmpty() ? null
                        : idsToExclude.toArray(new String[idsToExclude.size()]);
                String selection = "row_type = 0 AND is_group = 0"
                        +whereStatement;
                cursor = db.query("contacts",
                        projection,
                        selection,
                        finalArgs,
                        null,
                        null,
                        "display_name ASC");
            }
            return cursor;
        }
    }


    /**
     * Returns every row regardless of type, grouped by row_type and then by name. The task classes
     * shown call it while holding the lock and pass in the open database.
     */
    Cursor queryAllContacts(SQLiteDatabase db) {
        return db.query("contacts",
                projection,
                null,
                null,
                null,
                null,
                "row_type ASC, display_name ASC");
    }

    /**
     * Leaves out row types 1 and 2 and keeps the same ordering as queryAllContacts.
     */
    Cursor queryVisibleContacts(SQLiteDatabase db) {
        return db.query("contacts",
                projection,
                "row_type != 1 AND row_type != 2",
                null,
                null,
                null,
                "row_type ASC, display_name ASC");
    }

    /**
     * Returns single contacts only, with the same filter as searchContacts when there is no
     * constraint.
     */
    Cursor queryFriendContacts(SQLiteDatabase db) {
        return db.query("contacts",
                projection,
                "is_group = 0 AND row_type = 0",
                null,
                null,
                null,
                "display_name ASC");
    }


    /**
     * row_type < 1 selects type 0 and any negative type.
     */
    final Cursor queryBaseContacts(SQLiteDatabase db) {
        Cursor returnCursor = db.query("contacts",
                projection,
                "row_type < 1",
                null,
                null,
                null,
                "row_type ASC, display_name ASC");

        return returnCursor;
    }

    /**
     * Uses serial execute(), so this task waits behind other execute() tasks such as syncContacts.
     */
    public void deleteContact(String contactId, CursorHandler cursorTaker) {
        AsyncTask<Void, Void, CursorBundle> deleteTask = new DeleteContactTask(this, contactId, cursorTaker);
        deleteTask.execute();

    }

    public void deleteContacts(ArrayList<String> contactIds, CursorHandler cursorTaker) {
        // The array is built now, so later changes to the caller's list do not affect which rows
        // are deleted.
        String [] idsToDelete = new String[contactIds.size()];
        idsToDelete = contactIds.toArray(idsToDelete);

        AsyncTask<Void, Void, CursorBundle> deleteTask = new DeleteContactsTask(this, idsToDelete, cursorTaker);
        deleteTask.execute();
    }

    /**
     * Writes one UserData as a row, mapping its fields to columns the way cursorToContact reads
     * them back: user key to username, first name to photo_object, profile URL to color_string,
     * pinned to is_group and tag count to number_of_members. A contact with an empty cord key is
     * skipped. This method takes no lock itself; SyncContactsTask calls it while holding the lock.
     */
    public void insertContact(UserData contact, int rowType) {
        if(!TextUtils.isEmpty(contact.getCordKey())) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("_id", contact.getCordKey());
            cv.put("username", contact.getUserKey());
            cv.put("phone_number", contact.getPhone());
            cv.put("photo_object", contact.getFirstName());
            cv.put("photo_url", contact.getAvatarUrl());
            cv.put("color_string", contact.getProfileUrl());
            cv.put("_id", contact.getCordKey());
            cv.put("is_group", contact.isPinned() ? 1 : 0);
            cv.put("row_type", rowType);
            cv.put("number_of_members", contact.getTags().size());

            // The display name falls back to the user key when the username is empty, so
            // display_name sorting still has a value.
            String name = contact.getUsername();
            if (TextUtils.isEmpty(name)) {
                name = contact.getUserKey();
            }
            cv.put("display_name", name);

            try {
                // replace removes any existing row with the same _id and then inserts this one, so
                // saving a contact again updates it. A return of -1 means the write failed.
                if (db.replace("contacts", null, cv) == -1) {

                    Log.e("CordContacts", "Insert error... could not insert row...");
                }
            }
            catch(IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true only when the database is open and a row with exactly this _id exists, whatever
     * its row_type. A null or empty id returns false.
     */
    public boolean containsContact(String id) {
        synchronized (lock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db != null && db.isOpen() && !TextUtils.isEmpty(id)) {
                Cursor cursor = db.rawQuery(
                        "SELECT * FROM contacts WHERE _id = ?",
                        new String[]{id});
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;

                }
                cursor.close();
                return false;
            }

            return false;
        }
    }


    /**
     * Rebuilds a UserData from the cursor's current row by column name, reversing insertContact's
     * mapping.
     */
    public static UserData cursorToContact(Cursor cursor) {
        UserData contact = new UserData();

        int nameIndex = cursor.getColumnIndex("username");
        int phoneIndex = cursor.getColumnIndex("phone_number");
        int phoneLabelIndex = cursor.getColumnIndex("photo_object");
        int avatarIndex = cursor.getColumnIndex("photo_url");
        int profileUrlIndex = cursor.getColumnIndex("color_string");
        int tagsIndex = cursor.getColumnIndex("_id");
        int displayNameIndex = cursor.getColumnIndex("display_name");
        int pinnedIndex = cursor.getColumnIndex("is_group");
        int memberTotalIndex = cursor.getColumnIndex("number_of_members");

        //only the member count is stored, so fill placeholder entries of that size
        ArrayList<String> tags = new ArrayList<>();
        if(memberTotalIndex!=-1) {
            int total = cursor.getInt(memberTotalIndex);
            // Example: number_of_members 3 gives tags ["0","1","2"], so getTags().size() survives
            // a round trip through insertContact.
            for(int i=0;i<total;++i) {
                tags.add(String.valueOf(i));
            }
        }

        contact.setUserKey(cursor.getString(nameIndex));
        contact.setPhone(cursor.getString(phoneIndex));
        contact.setFirstName(cursor.getString(phoneLabelIndex));
        contact.setAvatarUrl(cursor.getString(avatarIndex));
        contact.setProfileUrl(cursor.getString(profileUrlIndex));
        contact.setCordKey(cursor.getString(tagsIndex));
        contact.setUsername(cursor.getString(displayNameIndex));
        contact.setTags(tags);
        // Any positive is_group value is read as pinned.
        contact.setPinned(cursor.getInt(pinnedIndex)>0);

        return contact;

    }

    /**
     * Closes the helper's open database; a later query through the helper opens it again.
     */
    public void close() {
        if(dbHelper!=null)
            dbHelper.close();
    }
}
