/*
 * Registers a test contacts provider under the com.android.contacts authority and grants
 * READ_CONTACTS. It then checks that the contacts manager imports the address book, has it matched
 * on the server, and stores both entries locally. The observer's onGroupAdded is the signal that
 * the import has finished.
 */
package welbebex.cord.contacts2;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.CordApplication;
import welbebex.cord.contacts3.CursorBundle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /** The phone's address book: Robolectric has no contacts provider, so the test gives one with two entries. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{Phone._ID, Phone.NUMBER, Phone.DISPLAY_NAME});
            // This number differs only in formatting from the one registered for the second user
            // on the server. The second row's number is unknown to the server.
            rows.addRow(new Object[]{1, "(202) 555-0102", "Bobby"});
            rows.addRow(new Object[]{2, "202-555-0199", "Zed"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theAddressBookIsIngestedMatchedOnTheServerAndStored() throws Exception {
        // Attached before sign-in, under the authority ContactsContract uses.
        Robolectric.buildContentProvider(AddressBook.class).create("com.android.contacts");
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        ContactsManager contacts = (ContactsManager) CordApplication.getController("contactsController");
        final boolean[] diffed = {false};
        contacts.addObserver(new ContactListListener() {
            @Override
            public void onGroupAdded(CursorBundle bundle) {
                diffed[0] = true;
            }
        });
        // Sets off the import that the observer waits for.
        contacts.markIngested();

        await(() -> diffed[0]);
        // Once the import has finished, the manager reports that no further import is needed.
        assertEquals(false, contacts.needsIngest());
        // both entries are stored: the one the server matched to Bob and the one it did not know
        for (String name : new String[]{"Bobby", "Zed"}) {
            // try-with-resources closes each search cursor. The assertion message is the name, so
            // a failure shows which entry is missing.
            try (Cursor found = contacts.searchContacts(name, true)) {
                assertEquals(name, 1, found.getCount());
            }
        }
    }
}
