/*
 * Exercises the channel controller against the test server: creating, listing and suggesting
 * channels, posting a clip and reading it back, inviting friends, acting on channel messages, and
 * following a channel's push topic. listen() registers one listener that appends each callback's
 * argument to events. The tests therefore wait on the list's size and cast entries by their
 * position. Success on the server side is read from its request log, mostly through served.
 */
package welbebex.cord.channels;

import android.os.Looper;

import com.google.android.gms.gcm.GcmPubSub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import welbebex.cord.CordApplication;
import welbebex.cord.config.AppConfig;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.SignedUrlCache;
import welbebex.cord.ui.contacts.ContactDataHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;
import static welbebex.cord.messaging.SendVoiceMessageTest.wav;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * Holds mixed types in callback order: a Channel, an ArrayList<Channel>, a SyncMessage, or the
     * marker "suggested" from onCancel.
     */
    private final ArrayList<Object> events = new ArrayList<>();

    private ChannelManager channels() {
        return (ChannelManager) CordApplication.getController("channelDataController");
    }

    private void listen() {
        channels().addListener(new ChannelEventListener() {
            @Override
            public void onChannelUpdated(Channel channel) {
                events.add(channel);
            }

            @Override
            public void onChannelsLoaded(ArrayList<Channel> list) {
                events.add(list);
            }

            @Override
            public void onCancel() {
                events.add("suggested");
            }

            @Override
            public void onItemAdded(SyncMessage message, UserData thread) {
                events.add(message);
            }
        });
    }

    @Test
    public void aChannelIsCreatedListedAndSuggested() throws Exception {
        signIn("+12025550101", "Ann");
        listen();
        // The first event is the created Channel, whose getName() holds the channel id that the
        // listing is then searched for.
        channels().createChannel("Jazz", "Paris", "FF8800", AppConfig.environment);
        await(() -> events.size() == 1);
        String id = ((Channel) events.get(0)).getName();
        channels().loadUserChannels();
        await(() -> events.size() == 2);
        assertTrue(((ArrayList<Channel>) events.get(1)).stream().anyMatch(c -> id.equals(c.getName())));
        channels().suggestChannels("Blues");
        await(() -> events.contains("suggested"));
    }

    @Test
    public void aClipPostedToAChannelComesBackInItsInboxAndFriendsAreInvited() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        // (?s) lets .* cross newlines, and the optional quote accepts the id either quoted or
        // bare. Only its digits are kept.
        String channel = server().call(ann, "POST", "/channel/create", "name=Jazz").replaceAll("(?s).*\"id\":\"?(\\d+).*", "$1");
        SignedUrlCache urls = (SignedUrlCache) CordApplication.getController("signedUrlManager");
        // Fresh signed URLs are requested and awaited before the clip is handed to the sender.
        urls.refreshSignedUrls();
        await(() -> !urls.isSignedUrlExpired());
        WearMessageSender sender = (WearMessageSender) CordApplication.getController("messagesController");
        SyncMessage clip = new SyncMessage();
        clip.setSubject(wav(new File(getApplication().getFilesDir(), "audiorecordtest0.wav")));
        clip.setDurationMs(1000);
        clip.setSending(true); // a channel post
        // The only recipient is the channel id.
        clip.setRecipients(new ArrayList<>(Collections.singletonList(channel)));
        sender.addMessage(clip, false);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return server().requests().stream().anyMatch(r -> r.startsWith("POST /channel/quiz_message -> 200"));
        });

        // The listener is registered only now, so the first event comes from loadChannelData and
        // not from the post.
        listen();
        channels().loadChannelData(channel);
        await(() -> !events.isEmpty());
        // The message's subject is a local file path, and the file must exist after the inbox
        // load.
        assertTrue(new File(((SyncMessage) events.get(0)).getSubject()).exists());

        HashMap<String, String> map = new HashMap<>();
        map.put("channel_id", channel);
        // The map names the channel, and the list holds the friends to invite.
        channels().saveChannelsAsync(new ContactDataHolder(map, new ArrayList<>(Arrays.asList(bob))));
        await(() -> server().requests().stream().anyMatch(r -> r.startsWith("POST /channel/invite_friend -> 200")));
        assertTrue(server().takePushes(bob).stream().anyMatch(p -> "channel_invite".equals(p.get("type"))));
    }

    @Test
    public void channelMessagesAreFavoritedFlaggedAndDeletedAndTheChannelsTopicsFollowed() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        String channel = server().call(ann, "POST", "/channel/create", "name=Jazz").replaceAll("(?s).*\"id\":\"?(\\d+).*", "$1");
        // The post is made directly on the server as the second user, so the message id comes from
        // its response.
        String posted = server().call(bob, "POST", "/channel/quiz_message", "{\"target_id\":" + channel + ",\"audio_object\":\"a.m4a\",\"duration\":1}");
        String message = posted.replaceAll("(?s).*\"id\":\"?(\\d+).*", "$1");

        // Each controller call is paired with the server request it is expected to produce. Here
        // that is POST /channel/fav_message, and a favorite push to the author.
        channels().markMessageAsRead(message);
        await(() -> served("POST /channel/fav_message -> 200"));
        assertTrue(server().takePushes(bob).stream().anyMatch(p -> "favorite".equals(p.get("type"))));
        channels().pinMessage(message);
        channels().sendInvite(channel, message); // as the flag dialog calls it
        // The two requests are awaited together, so the order in which they arrive is not checked.
        await(() -> served("POST /channel/unfav_message -> 200") && served("POST /channel/flag -> 200"));
        channels().flagMessage(message);
        await(() -> served("POST /channel/del_message -> 200"));
        // After the delete, the channel's inbox on the server is an empty JSON array.
        assertEquals("[]", server().call(ann, "GET", "/channel/quiz_inbox?target_id=" + channel, null));

        // the push registration id, as GCMRegistrationIntentService stores it
        getApplication().getSharedPreferences("welbebex.co.sharedprefs", 0).edit()
                .putString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", "token").commit();
        // A bare Channel whose name is the channel id is enough for topic subscription.
        Channel jazz = new Channel();
        jazz.setName(channel);
        channels().onChannelSelected(jazz);
        // Topic name built from the channel id with a _silent suffix.
        String topic = "/topics/channel_" + channel + "_silent";
        await(() -> GcmPubSub.getInstance(getApplication()).getSubscribedTopics().contains(topic));
        // unsubscribeCurrentChannel acts on the current channel, so that channel is set first.
        channels().setCurrentChannel(jazz);
        channels().unsubscribeCurrentChannel();
        await(() -> !GcmPubSub.getInstance(getApplication()).getSubscribedTopics().contains(topic));
    }

    /**
     * Prefix match, so the check holds however the logged entry continues after the given text.
     */
    private boolean served(String request) {
        return server().requests().stream().anyMatch(r -> r.startsWith(request));
    }
}
