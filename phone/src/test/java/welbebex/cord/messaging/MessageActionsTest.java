/*
 * Drives WearMessageSender (the messagesController) on a message the signed-in user received, and
 * judges each call only by the server's request log. received() gets the message through the
 * dialer controller, as the grid would. served() matches log lines by prefix. Each step awaits its
 * request before the next call, fixing the order: favorite, then unfavorite and read, then delete.
 * The second test forwards a message, then uploads a clip to get a shareable link.
 */
package welbebex.cord.messaging;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import welbebex.cord.CordApplication;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.SignedUrlCache;

import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;
import static welbebex.cord.messaging.SendVoiceMessageTest.wav;

@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {

    private final byte[] audio = {1, 2, 3};

    /**
     * Log lines read like "POST /message/read -> 200", so one prefix pins both the request and its
     * status.
     */
    private boolean served(String request) {
        return server().requests().stream().anyMatch(r -> r.startsWith(request));
    }

    /** The message Bob sent, as the dialer grid gives it. */
    private SyncMessage received(String ann, String bob) {
        // Each call adds a new listener and connects the controller again; the first
        // onMessageAdded supplies the result.
        server().sendMessage(bob, ann, audio, 1.0);
        MessageManager dialer = (MessageManager) CordApplication.getController("dialerDataController");
        final SyncMessage[] cached = {null};
        dialer.addListener(new MessageListenerAdapter() {
            @Override
            public void onMessageAdded(SyncMessage message, UserData friend) {
                cached[0] = message;
            }
        });
        dialer.connect();
        await(() -> cached[0] != null);
        return cached[0];
    }

    @Test
    public void aReceivedMessageIsFavoritedUnfavoritedPlayedAndDeleted() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        SyncMessage m = received(ann, bob);
        WearMessageSender sender = (WearMessageSender) CordApplication.getController("messagesController");

        // Here sendMessageAckForUser leads to the favorite request, after which the server queues
        // a favorite push for the sender.
        sender.sendMessageAckForUser(m.getServerId(), m.getTitle(), m.getPreview());
        await(() -> served("POST /message/favorite -> 200"));
        assertTrue(server().takePushes(bob).stream().anyMatch(p -> "favorite".equals(p.get("type"))));
        sender.sendMessageAck(m.getServerId(), m.getTitle(), m.getPreview());
        sender.deleteMessageRemote(m.getServerId());
        // Unfavorite and read come from the two previous calls and are awaited together, so their
        // relative order is not checked.
        await(() -> served("POST /message/unfavorite -> 200") && served("POST /message/read -> 200"));
        sender.sendDeliveryReceipt(m.getServerId(), m.getTitle());
        await(() -> served("POST /message/delete -> 200"));
        assertTrue(server().call(ann, "GET", "/user/dialer?limit=16", null).equals("[]"));
    }

    @Test
    public void aReceivedMessageIsForwardedAndARecordedClipSharedAsALink() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        String cat = server().createUser("+12025550103", "cat", "Cat");
        SyncMessage m = received(ann, bob);
        WearMessageSender sender = (WearMessageSender) CordApplication.getController("messagesController");
        final String[] link = {null};
        sender.addListener(new PageLoadListener() {
            @Override
            public void onTextReady(String text) {
                link[0] = text;
            }
        });

        sender.enqueueMessage(m);
        sender.sendMessageWithRecipients(new ArrayList<>(Collections.singletonList(cat)), m.getNumericId());
        // Each poll advances the main looper by 100 ms of virtual time, so delayed posts run while
        // the test waits.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return served("POST /message -> 200");
        });
        assertTrue(server().call(cat, "GET", "/user/dialer?limit=16", null).contains("\"" + ann + "\""));

        SignedUrlCache urls = (SignedUrlCache) CordApplication.getController("signedUrlManager");
        urls.refreshSignedUrls();
        await(() -> !urls.isSignedUrlExpired());
        SyncMessage clip = new SyncMessage();
        clip.setSubject(wav(new File(getApplication().getFilesDir(), "audiorecordtest1.wav")));
        clip.setDurationMs(1000);
        clip.setNumericId(7L);
        sender.addMessage(clip, false);
        // The clip is retired only once its upload state reads 2. retireMessage then produces the
        // share text that onTextReady stores.
        await(() -> clip.getUploadState() == 2);
        sender.retireMessage(7L);
        await(() -> link[0] != null);
        byte[] shared = new URL(link[0]).openStream().readAllBytes();
        assertTrue(shared.length > 0);
    }
}
