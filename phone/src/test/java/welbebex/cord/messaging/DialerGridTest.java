/*
 * Connects the dialerDataController's MessageManager after a message is already waiting on the
 * server. It then checks both outputs a listener receives: the grid of users and the downloaded
 * audio file. Finally it reloads the grid from the disk cache alone, proving the list was stored.
 */
package welbebex.cord.messaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import welbebex.cord.CordApplication;
import welbebex.cord.model.UserData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class DialerGridTest {

    @Test
    public void theGridListsTheSenderAndCachesTheMessageAudio() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        byte[] audio = {1, 2, 3, 4, 5};
        server().sendMessage(bob, ann, audio, 1.5);

        MessageManager dialer = (MessageManager) CordApplication.getController("dialerDataController");
        // Collects every onMessagesChanged batch, so entries accumulate; that is why the list is
        // cleared before the cache reload.
        final ArrayList<UserData> grid = new ArrayList<>();
        final SyncMessage[] cached = {null};
        dialer.addListener(new MessageListenerAdapter() {
            @Override
            public void onMessagesChanged(ArrayList<UserData> items) {
                grid.addAll(items);
            }

            @Override
            public void onMessageAdded(SyncMessage message, UserData friend) {
                cached[0] = message;
            }
        });
        dialer.connect();

        await(() -> cached[0] != null);
        // The sender is expected at index 1 of the collected grid, not at index 0.
        assertEquals(bob, grid.get(1).getCordKey());
        File file = new File(cached[0].getSubject());
        // The audio is stored in a file named msg_ followed by the message's client id, and it
        // holds exactly the bytes that were sent.
        assertEquals("msg_" + cached[0].getClientId(), file.getName());
        assertArrayEquals(audio, Files.readAllBytes(file.toPath()));

        // the list is kept in the disk cache cached_dialer, from which the next start shows the grid
        grid.clear();
        dialer.loadDiskCache();
        await(() -> !grid.isEmpty());
        assertEquals(bob, grid.get(1).getCordKey());
    }
}
