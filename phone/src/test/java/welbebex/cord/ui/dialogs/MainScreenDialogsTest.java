/*
 * Launches the main screen as Ann, with Bob on the server, and fires events on the dialer,
 * channel, message and group controllers that the screen answers with a dialog. Each test finds
 * the dialog by its fragment tag, presses a button, and then waits for a 2xx request on the
 * server, a listener callback, or the dialog going away. The controllers are fetched from
 * CordApplication by name, so events fired on them reach the launched screen.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.groups.UploadManager;
import welbebex.cord.messaging.PageLoadListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.ui.dialogs.DialogRun.awaitRequest;
import static welbebex.cord.ui.dialogs.DialogRun.press;
import static welbebex.cord.ui.dialogs.DialogRun.shown;

/** Dialogs the main screen opens on its controllers' events (ContactPromptDialog, ProgressSpinnerDialog). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenDialogsTest {
    Activity screen;
    DialerPadManager dialer;
    ChannelManager channels;
    String bob, ann;

    @Before
    public void mainScreen() throws Exception {
        // Bob sends the messages and creates the channel; his id is also what the events carry.
        bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        ann = PhoneRun.signIn("+14155550101", "Ann");
        screen = PhoneRun.launch();
        dialer = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        channels = (ChannelManager) CordApplication.getController("channelDataController");
    }

    @Test
    public void deletingAReceivedMessageIsSent() {
        // The server's message id is passed with the event below, and confirming the dialog posts
        // the delete for it.
        String message = PhoneRun.server().sendMessage(bob, ann, new byte[]{1, 2}, 1.0);
        // NavActionClickListener, the delete button of a conversation
        dialer.notifyNumberDialed("Bob", message, bob, false);
        press(shown(screen, "DeleteMessageDialog"), DialogInterface.BUTTON_POSITIVE);
        awaitRequest("POST /message/delete");
    }

    @Test
    public void flaggingAChannelMessageIsSent() throws Exception {
        // Bob creates the channel with a form body, and its id is read from the JSON reply.
        String channel = new JSONObject(PhoneRun.server().call(bob, "POST", "/channel/create", "name=Talk")).getString("id");
        // target_id is written without quotes, so the channel id goes into the JSON as a number.
        String message = new JSONObject(PhoneRun.server().call(bob, "POST", "/channel/quiz_message",
                "{\"audio_object\": \"a.m4a\", \"duration\": 1.0, \"target_id\": " + channel + "}")).getString("id");
        // FlagClickListener, the flag button of a channel conversation
        channels.notifyChannelChanged(channel, message);
        press(shown(screen, "FlagChannelMessageConfirmDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        awaitRequest("POST /channel/flag");
    }

    @Test
    public void aMessageThatWasNotDeliveredIsGivenUp() {
        // With no active network the send below fails, which brings up the retry dialog.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The sender is the messages controller, whose listeners report when its queue is
        // finished.
        WearMessageSender sender = (WearMessageSender) CordApplication.getController("messagesController");
        // RecorderPlayRunnable, a recorded clip; offline, its send fails
        sender.addMessage(new SyncMessage(), false);
        // A one-element array lets the anonymous listener set a flag the wait below can read.
        final boolean[] emptied = {false};
        sender.addListener(new PageLoadListener() {
            @Override
            public void onFinish() {
                emptied[0] = true;
            }
        });
        // Negative gives the message up, and the test ends once onFinish has run.
        press(shown(screen, "RetryConfirmDialogFragment"), DialogInterface.BUTTON_NEGATIVE);
        PhoneRun.await(() -> emptied[0]);
    }

    @Test
    public void theChannelLocationPickerOffersTwoPlacesAndCloses() {
        // ChannelLabelClickListener, the channel's location label
        channels.notifyListChanged();
        AlertDialog picker = (AlertDialog) shown(screen, "ChannelLocationChangeDialogFragment").getDialog();
        // The picker lists exactly two places.
        assertEquals(2, picker.getListView().getAdapter().getCount());
        // Clicking the first item, with no view and id 0, is enough to close the picker.
        picker.getListView().performItemClick(null, 0, 0);
        PhoneRun.await(() -> !picker.isShowing());
    }

    @Test
    public void cancellingGroupCreationClosesTheContactsScreen() {
        dialer.notifyMuteChanged(false); // AddContactCallback opens the contacts screen
        // The contacts screen fragment is looked up once here and checked through this reference
        // later.
        android.app.Fragment contactsScreen = screen.getFragmentManager().findFragmentByTag("ContactManagementFragment");
        // Waiting for it to be visible first means the final wait sees it close rather than a
        // screen that never opened.
        PhoneRun.await(contactsScreen::isVisible);
        // ContactManagementFragment's back on the group creation's first page
        ((UploadManager) CordApplication.getController("groupsController")).notifyFinished();
        // Positive confirms the cancel, which hides the contacts screen.
        press(shown(screen, "GroupCreationCancelDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        PhoneRun.await(() -> !contactsScreen.isVisible());
    }

    @Test
    public void aFriendRequestToAPrivateAccountIsNoticed() {
        // ConversationEventCallback, a friend request sent to a private account
        dialer.notifyMessage("bob");
        // The dialog is kept so whether it is still showing can be checked after the press.
        AlertDialog notice = (AlertDialog) shown(screen, "PrivateAccountFriendRequestedDialog").getDialog();
        press(shown(screen, "PrivateAccountFriendRequestedDialog"), DialogInterface.BUTTON_POSITIVE);
        PhoneRun.await(() -> !notice.isShowing());
    }

    @Test
    public void aDownloadShowsItsProgressUntilDone() {
        // AudioFilterTask: started, progress, done
        dialer.notifyPageTransitionEnd();
        // The dialog is kept to read its progress directly.
        ProgressDialog progress = (ProgressDialog) shown(screen, "DProgressDialogFragment").getDialog();
        // A scale of 0.5 shows as 50, so progress runs on a 0 to 100 scale (0.5 × 100).
        dialer.notifyScaleChanged(0.5f);
        assertEquals(50, progress.getProgress());
        dialer.notifyContactReloaded(null);
        // The done event removes the fragment itself, not only its dialog.
        PhoneRun.await(() -> screen.getFragmentManager().findFragmentByTag("DProgressDialogFragment") == null);
    }

    @Test
    public void theWrittenThanksAndSpinnerDialogsShow() {
        channels.notifyDraftChanged(); // RefreshHandler, a channel suggestion sent
        press(shown(screen, "SuggestChannelDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        // The thanks dialog must be gone before the spinner event is fired.
        PhoneRun.await(() -> screen.getFragmentManager().findFragmentByTag("SuggestChannelDialogFragment") == null);
        dialer.notifyDurationUpdated(42); // ShareMessageClickListener: a link not made yet
        // Passing needs only the spinner fragment to appear; it is left open.
        shown(screen, "ProgressDialogFragment");
    }
}
