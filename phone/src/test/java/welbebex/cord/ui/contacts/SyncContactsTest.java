package welbebex.cord.ui.contacts;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.PhoneRun;
import welbebex.cord.contacts2.AddressBookTest;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.ui.contacts.AddContactTest.field;
import static welbebex.cord.PhoneRun.find;

/** Choose the address book as a source: the people found on the app are listed and, on back, the ticked ones added. */
@RunWith(RobolectricTestRunner.class)
public class SyncContactsTest {

    @Test
    public void theAddressBooksPeopleOnTheAppAreAdded() throws Exception {
        Robolectric.buildContentProvider(AddressBookTest.AddressBook.class).create("com.android.contacts");
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        String ann = PhoneRun.signIn("+12025550101", "Ann");
        String bob = PhoneRun.server().createUser("+12025550102", "bob", "Bob");
        Activity screen = AddContactTest.openContactsScreen();
        ViewGroup root = (ViewGroup) screen.getWindow().getDecorView();
        field(find(root, InviteOptionsView.class), "addContactButton").performClick();
        ContactsView sources = find(root, ContactsView.class);
        PhoneRun.await(() -> sources.isOnscreen());
        field(sources, "addressBookButton").performClick();
        SyncContactsView sync = find(root, SyncContactsView.class);
        PhoneRun.await(() -> sync.isOnscreen() && sync.contactsAdapter != null && sync.contactsAdapter.getCount() > 0
                && ContactSheetTest.row(sync, bob) != null);
        ContactSheetTest.tap(ContactSheetTest.row(sync, bob));
        screen.onBackPressed();
        PhoneRun.await(() -> PhoneRun.server().call(ann, "GET", "/contact", null).contains("\"" + bob + "\""));
    }
}
