/*
 * Drives ContactsManager against the local server, reaching it through CordApplication's
 * controller registry after a real sign-in. Results come back through ResultListener or
 * ContactListListener callbacks and are stored in final lists or one-element arrays. Each step
 * waits with PhoneRun.await until its callback has fired or the server has logged the expected
 * request, which keeps the steps in order.
 */
package welbebex.cord.contacts2;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contacts3.CursorBundle;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import static org.junit.Assert.assertTrue;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class ContactActionsTest {

    private ContactsManager contacts() {
        return (ContactsManager) CordApplication.getController("contactsController");
    }

    private boolean served(String request) {
        // Matches on the start of each logged line. "GET /contact/lookup" therefore accepts any
        // lookup query, while a full line such as "POST /contact/mute -> 200" has to match from
        // the start.
        return server().requests().stream().anyMatch(r -> r.startsWith(request));
    }

    @Test
    public void aUserFoundBySearchIsAddedMutedPinnedRemovedAndBlocked() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        String cat = server().createUser("+12025550103", "cat", "Cat");
        final ArrayList<UserData> found = new ArrayList<>();
        // The one-element array lets the anonymous listener store the pin list while the test
        // polls it.
        final JSONArray[] pins = {null};
        contacts().searchRemoteUsers("bob", new ResultListener() {
            @Override
            public void onChannelRefs(ArrayList<UserData> users) {
                found.addAll(users);
            }
        });
        await(() -> !found.isEmpty());
        contacts().fetchContactStatus("cat", new ResultListener() { // found by username
            @Override
            public void onChannelRef(UserData user) {
                found.add(user);
            }
        });
        // Bob comes from the search and Cat from the status fetch, which runs after the search has
        // answered. So found holds Bob first and Cat second, the order the next assertion checks.
        await(() -> found.size() == 2);
        assertTrue(bob.equals(found.get(0).getCordKey()) && cat.equals(found.get(1).getCordKey()));

        contacts().fetchContact(bob);
        contacts().fetchContact(cat);
        // Waits until Cat, the later of the two adds, appears in Ann's contact list on the server.
        await(() -> server().call(ann, "GET", "/contact", null).contains("\"Cat\""));
        contacts().setMuted(bob, true);
        // setPinned takes the UserData returned by the search, while setMuted takes the bare id.
        contacts().setPinned(found.get(0), true);
        await(() -> served("POST /contact/mute -> 200") && served("POST /contact/watch_pin -> 200"));
        contacts().fetchContactInfo(new ResultListener() {
            @Override
            public void onJsonArray(JSONArray ids) {
                pins[0] = ids;
            }
        });
        await(() -> pins[0] != null);
        assertTrue(pins[0].toString().contains(bob));

        contacts().findContactByNumber(cat); // remove
        contacts().findContactById(bob); // block
        await(() -> served("POST /contact/delete -> 200") && served("POST /block/create -> 200"));
        String left = server().call(ann, "GET", "/contact", null);
        // The remaining list is passed as the assertion message, so a failure shows what is left.
        assertTrue(left, !left.contains("\"Cat\"") && !left.contains("\"Bob\""));
    }

    /** A contact list request that gets no reply at all (the server is gone) lets the next sync go out. */
    @Test
    public void aSyncThatGetsNoReplyCanBeRetried() throws Exception {
        signIn("+12025550101", "Ann");
        // The server is stopped first so the sync request gets no reply. The wait ends only when
        // syncStarted drops back to false.
        server().stop();
        contacts().syncContacts();
        await(() -> !contacts().syncStarted);
    }

    @Test
    public void openingAFriendLooksUpTheConversationAndFetchesItsAudio() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        server().call(ann, "POST", "/contact/create", "[" + bob + "]");
        server().sendMessage(bob, ann, new byte[]{1, 2, 3}, 1.0);
        final boolean[] saved = {false};
        final SyncMessage[] fetched = {null};
        contacts().addObserver(new ContactListListener() {
            @Override
            public void onContactsLoaded(ArrayList<UserData> list) {
                contacts().saveContacts(list); // as the main screen does
            }

            @Override
            public void onGroupUpdated(CursorBundle bundle) {
                saved[0] = true;
            }

            @Override
            public void onSyncChanged(SyncMessage message) {
                fetched[0] = message;
            }
        });
        contacts().syncContacts();
        // saved flips in onGroupUpdated, so the wait ends once the listener reports the saved
        // contact group.
        await(() -> saved[0]);

        contacts().touchContact(bob);
        await(() -> fetched[0] != null);
        assertTrue(served("GET /contact/lookup"));
        // The fetched SyncMessage's getSubject is checked as a path on disk, showing that the
        // message audio was written to a file.
        assertTrue(new File(fetched[0].getSubject()).exists());
        contacts().fetchTargetProfile(bob); // clear the conversation
        await(() -> served("POST /contact/clear -> 200"));
        // After the clear, a lookup of up to 16 messages must return an empty messages array from
        // the server.
        assertTrue(server().call(ann, "GET", "/contact/lookup?target_id=" + bob + "&limit=16", null).contains("\"messages\":[]"));
    }
}
