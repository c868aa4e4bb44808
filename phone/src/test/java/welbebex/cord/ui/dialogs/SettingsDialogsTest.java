/*
 * Runs on an extra-large portrait configuration, where the main screen shows the settings rows,
 * and drives them by their visible text through DialogRun.tap. Each test opens a dialog chain from
 * a row, confirms or types, and then checks the request the server logged or how the activity
 * ended. enter fills the entry field of a text dialog and taps its confirm view.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import welbebex.cord.PhoneRun;
import welbebex.cord.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.ui.dialogs.DialogRun.awaitRequest;
import static welbebex.cord.ui.dialogs.DialogRun.press;
import static welbebex.cord.ui.dialogs.DialogRun.shown;
import static welbebex.cord.ui.dialogs.DialogRun.tap;

/** Dialogs of the settings screen, which the main screen shows on tablets (InfoDialog among them): tapped rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-port")
public class SettingsDialogsTest {
    Activity screen;
    View settings;

    @Before
    public void mainScreen() throws Exception {
        PhoneRun.signIn("+14155550101", "Ann");
        screen = PhoneRun.launch();
        // The whole window is searched, since tap walks the tree for row labels.
        settings = screen.getWindow().getDecorView();
    }

    /**
     * The dialog's layout must hold an EditText with id entry and a view with id text_confirm.
     */
    static void enter(DialogFragment dialog, String text) {
        ((EditText) dialog.getDialog().findViewById(R.id.entry)).setText(text);
        dialog.getDialog().findViewById(R.id.text_confirm).performClick();
    }

    @Test
    public void confirmingLogoutSignsOutAndLeavesTheMainScreen() {
        tap(settings, "Log out", false);
        press(shown(screen, "LogoutConfirmDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        // Logging out finishes the activity with result code 10 and leaves no current user in the
        // local store.
        PhoneRun.await(screen::isFinishing);
        assertEquals(10, shadowOf(screen).getResultCode());
        assertFalse(PhoneRun.users().hasCurrentUser());
    }

    @Test
    public void theFavoritesArchiveIsRequestedForTheConfirmedEmail() {
        requestFavoritesArchive("ann@example.com");
        // The log shows the query parameters in braces, so the address must arrive exactly as
        // typed.
        awaitRequest("GET /user/fav_download {email=ann@example.com}");
        // The success dialog appears after the request.
        shown(screen, "FavoritesArchiveRequestSuccessDialogFragment");
    }

    /** Characters such as '+' stay part of the address the server gets. */
    @Test
    public void anAddressWithAPlusIsRequestedWhole() {
        requestFavoritesArchive("ann+archive@example.com");
        // If the '+' reached the server as form encoding's space, the logged address would differ
        // and this prefix would never match.
        awaitRequest("GET /user/fav_download {email=ann+archive@example.com}");
    }

    private void requestFavoritesArchive(String email) {
        // The first tap goes beside the label, to the info icon, and its dialog is confirmed; the
        // second taps the label itself to start the request.
        tap(settings, "Request Favorites Archive", true);
        press(shown(screen, "FavoritesArchiveInfoDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        tap(settings, "Request Favorites Archive", false);
        // Entering the address leads to a dialog that asks to confirm it.
        enter(shown(screen, "FavoritesArchiveEmailRequestDialogFragment"), email);
        press(shown(screen, "FavoritesArchiveConfirmEmailDialogFragment"), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aNewUniqueUsernameIsSent() {
        // The row is found by the username it shows.
        tap(settings, "ann", false);
        // The first dialog must be confirmed before the text entry opens.
        press(shown(screen, "ChangeUserNameDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        // The name is typed with spaces around it; only a 2xx reply to the request is checked.
        enter(shown(screen, "ChangeUserNameTextDialogFragment"), " annie ");
        awaitRequest("POST /user/username");
    }

    @Test
    public void aPickedBirthdayIsSent() {
        // The birthday row is found by its placeholder text, and the picker's preset date is
        // confirmed without choosing one.
        tap(settings, "Tap to add", false);
        ((android.app.AlertDialog) shown(screen, "SettingsDatePickerDialog").getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRequest("POST /user/birthday");
    }

    @Test
    public void thePrivateAccountInfoShowsAndCloses() {
        tap(settings, "Private account", true);
        press(shown(screen, "PrivateAccountInformationDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        // Positive closes the info, and the fragment then leaves the manager.
        PhoneRun.await(() -> screen.getFragmentManager().findFragmentByTag("PrivateAccountInformationDialogFragment") == null);
    }
}
