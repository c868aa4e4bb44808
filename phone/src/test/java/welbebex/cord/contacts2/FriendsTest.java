/*
 * Checks friend handling in the contacts controller: syncing the server's friend list into the
 * local database, and sending and confirming friend requests. The observer saves whatever list
 * syncContacts loads, as the main screen does, and its onGroupUpdated marks that the save
 * finished. Server answers are polled to confirm each request took effect.
 */
package welbebex.cord.contacts2;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import welbebex.cord.CordApplication;
import welbebex.cord.contacts3.CursorBundle;
import welbebex.cord.model.UserData;
import welbebex.cord.model.Notification2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private final ContactsManager contacts() {
        return (ContactsManager) CordApplication.getController("contactsController");
    }

    @Test
    public void theFriendsListIsSyncedIntoTheLocalDatabase() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        // The friendship is created on the server first, so the synced list contains the second
        // user.
        server().call(ann, "POST", "/contact/create", "[" + bob + "]");
        final boolean[] saved = {false};
        contacts().addObserver(new ContactListListener() {
            @Override
            public void onContactsLoaded(ArrayList<UserData> list) {
                contacts().saveContacts(list); // as the main screen does
            }

            @Override
            public void onGroupUpdated(CursorBundle bundle) {
                saved[0] = true;
            }
        });
        contacts().syncContacts();

        await(() -> saved[0]);
        // A prefix of the name finds exactly the one stored friend.
        try (Cursor found = contacts().searchContacts("Bo", false)) {
            assertEquals(1, found.getCount());
        }
        assertTrue(contacts().hasContact(bob));
    }

    @Test
    public void aFriendRequestIsSentAndAnIncomingOneConfirmed() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        String cat = server().createUser("+12025550103", "cat", "Cat");
        // The incoming request exists before the observer is added, so fetchSuggestions can return
        // it.
        server().call(cat, "GET", "/contact/request/put?target_id=" + ann, null);
        final ArrayList<Notification2> requests = new ArrayList<>();
        final String[] requested = {null};
        contacts().addObserver(new ContactListListener() {
            @Override
            public void onItemsReady(ArrayList<Notification2> items) {
                requests.addAll(items);
            }

            @Override
            public void onBlocked(String key) {
                requested[0] = key;
            }
        });
        // Only the id and username are filled in, and that is all requestFriend is given.
        UserData bobData = new UserData();
        bobData.setCordKey(bob);
        bobData.setUserKey("bob");
        contacts().requestFriend(bobData);
        contacts().fetchSuggestions();

        // onBlocked is expected to receive the requested username "bob", and onItemsReady the
        // pending incoming request.
        await(() -> "bob".equals(requested[0]) && !requests.isEmpty());
        assertTrue(server().call(bob, "GET", "/contact/request/list", null).contains("\"Ann\""));
        // Expected to confirm the third user's request, which then puts that user in the server's
        // contact list.
        contacts().fetchProfile(cat);
        await(() -> server().call(ann, "GET", "/contact", null).contains("\"Cat\""));
    }
}
