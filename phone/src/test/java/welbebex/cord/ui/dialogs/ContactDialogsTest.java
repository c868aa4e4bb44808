/*
 * Opens the main screen as Ann, with Bob on the server, then fires contacts controller events that
 * the screen answers with a contact dialog. Each test clicks through the dialog chain and waits
 * for the server to log a 2xx reply to the expected request. The fields are set again before every
 * test.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.R;

import static welbebex.cord.ui.dialogs.DialogRun.awaitRequest;
import static welbebex.cord.ui.dialogs.DialogRun.press;
import static welbebex.cord.ui.dialogs.DialogRun.shown;

/** Dialogs about one contact, opened from the contact's detail screen on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactDialogsTest {
    Activity screen;
    ContactsManager contacts;
    String bob;

    @Before
    public void mainScreen() throws Exception {
        // Bob is created before Ann signs in; the tests need only his id, which every event
        // carries.
        bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        PhoneRun.signIn("+14155550101", "Ann");
        screen = PhoneRun.launch();
        // The controller is taken from the application, so events fired on it reach the launched
        // screen's listeners.
        contacts = (ContactsManager) CordApplication.getController("contactsController");
    }

    @Test
    public void hidingAContactOffersRemoveAndBlockAndBlockingIsSent() {
        // ContactHideClickListener, the hide button of the contact's detail screen
        contacts.notifyMuteChanged(bob, false);
        // The choice dialog's options are views in its layout, not alert buttons, so they are
        // found by id and clicked.
        DialogFragment choice = shown(screen, "DeleteContactDialog");
        choice.getDialog().findViewById(R.id.block_and_remove_button).performClick();
        DialogFragment block = shown(screen, "BlockAndDeleteContactDialog");
        // Positive confirms the block, and the test passes once POST /block/create has a 2xx
        // reply.
        press(block, DialogInterface.BUTTON_POSITIVE);
        awaitRequest("POST /block/create");
    }

    @Test
    public void removingAContactIsSent() {
        // The same event as in the hiding test, here ending at the remove option.
        contacts.notifyMuteChanged(bob, false);
        // Remove sends the delete with no further confirmation in between.
        shown(screen, "DeleteContactDialog").getDialog().findViewById(R.id.remove_contact_button).performClick();
        awaitRequest("POST /contact/delete");
    }

    @Test
    public void clearingTheMessagesWithAContactIsSent() {
        // SendClickListener, the clear row of the contact's detail screen
        contacts.notifyNameUpdated(bob, "Bob");
        // The clear dialog is a plain alert, so its positive button is pressed.
        press(shown(screen, "ClearContactMessagesDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        awaitRequest("POST /contact/clear");
    }
}
