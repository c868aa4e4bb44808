/*
 * Creates and upgrades the SQLite file behind ContactsRepository, which holds a single contacts
 * table. Any version change that reaches onUpgrade throws away every stored row and rebuilds the
 * empty table. When a user is signed in, the upgrade also writes the current time into shared
 * preferences as the phonebook change time.
 */
package welbebex.cord.contacts3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import welbebex.cord.CordApplication;
import welbebex.cord.account.CurrentUserController;

import java.util.Date;

public class ContactsDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Fetched from the application's controller registry when the helper is built; onUpgrade
     * checks it for null before use.
     */
    private CurrentUserController userController = (CurrentUserController)CordApplication.getController("currentUserController");
    Context context;
    public ContactsDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id is the primary key, so each contact id appears at most once. display_name uses
        // nocase collation, so the display_name ASC sorts in the repository ignore letter case.
        sqLiteDatabase.execSQL("create table contacts(_id text primary key not null, "
                +"phone_number text, username text, "
                +"color_string text not null, "
                +"display_name text collate nocase, "
                +"photo_object text, photo_url text, "
                +"is_group integer, "
                +"row_type integer, "
                +"number_of_members integer);"
        );


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.w(ContactsDatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + "...");

        // The table is dropped rather than migrated, so all cached contacts are lost and return
        // only when they are written again.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "contacts");
        onCreate(sqLiteDatabase);

        //after the table is rebuilt, store the current time as the phonebook change time
        if(userController!=null&&userController.hasCurrentUser()) {
            Date date = new Date();

            context.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("welbebex.co.sharedprefs.PHONEBOOK_LAST_CHANGED_TIME", date.getTime())
                    .apply();
        }

    }
}
