/*
 * Exercises the branches around the phone, PIN and username pages: a wrong PIN, resending the
 * code, changing the number, picking another country and a taken username. Each test reaches its
 * page through Screen and reads the PIN the server generated with pinFor. It waits on visible
 * pages, dialogs and toasts rather than on app internals. Page numbers follow the pager: 2 is
 * phone, 3 is PIN, 4 is username and 5 is photo.
 */
package welbebex.cord.onboarding;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.Phonenumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import welbebex.cord.PhoneRun;
import welbebex.cord.account.UserListener;
import welbebex.cord.ui.onboarding.OnboardingPhoneEntryView;
import welbebex.cord.ui.onboarding.PinEntryPage;
import welbebex.cord.ui.onboarding.UsernameEntryView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The branches of the phone number, PIN and username steps. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingPinTest {

    /**
     * The number signed up in every test where the number itself is not what is being changed.
     */
    private static final String PHONE = "+12015550123";

    /** A wrong PIN is refused; after 20 s the code can be sent again, and the new one signs in. */
    @Test
    public void aWrongPinIsRefusedAndTheCodeCanBeResent() {
        Screen s = Screen.onPhonePage();
        s.enterPhone(PHONE);
        s.answer("Is this your number?", AlertDialog.BUTTON_POSITIVE);
        s.waitForPage(3);
        // The PIN appears on the server only after the sign-up request arrives, so pinFor is
        // polled until it is set.
        PhoneRun.await(() -> PhoneRun.server().pinFor(PHONE) != null);
        // Picks a PIN that is surely wrong: if the real one is 000000 it types 111111, otherwise
        // it types 000000.
        s.type(PinEntryPage.class, PhoneRun.server().pinFor(PHONE).equals("000000") ? "111111" : "000000");
        s.tap("OK");
        s.toast("That code isn't right. Please try again.");
        assertEquals(3, s.page());
        // After the refusal the PIN field is emptied and the pager stays on page 3.
        assertEquals("", s.first(s.first(s.root(), PinEntryPage.class, null), EditText.class, null).getText().toString());

        // Advances the main looper's clock by 20 s so the resend link becomes available without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // the app has the new sign-up's answer (it sets the PIN page again) before the new code is typed
        int[] signedUp = {0};
        // Registered only after the first sign-up, so the count starts at the resend.
        PhoneRun.users().addListener(new UserListener() {
            @Override
            public void onSignedIn(String formatted, Phonenumber.PhoneNumber number) {
                signedUp[0]++;
            }
        });
        s.tap("Resend the code to +1 201-555-0123");
        s.answer("Resend the code to +1 201-555-0123?", AlertDialog.BUTTON_POSITIVE);
        PhoneRun.await(() -> signedUp[0] == 1);
        // enterPin reads pinFor again, so it types the resent code and not the first one.
        s.enterPin(PHONE);
        s.waitForPage(4);
    }

    /** "No" to "Is this your number?" and "No" to resending lead back to the number, and a new one is used. */
    @Test
    public void theNumberCanBeChanged() {
        Screen s = Screen.onPhonePage();
        s.enterPhone("+12015550100");
        // Negative keeps the number on the page, and Verify my number asks the question again.
        s.answer("Is this your number?", AlertDialog.BUTTON_NEGATIVE);
        s.tap("Verify my number");
        s.answer("Is this your number?", AlertDialog.BUTTON_POSITIVE);
        s.waitForPage(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        s.tap("Resend the code to +1 201-555-0100");
        // Declining the resend returns to the phone page, where enterPhone waits for page 2 and
        // types the new number.
        s.answer("Resend the code to +1 201-555-0100?", AlertDialog.BUTTON_NEGATIVE);
        s.enterPhone(PHONE);
        s.answer("Is this your number?", AlertDialog.BUTTON_POSITIVE);
        s.enterPin(PHONE);
        s.waitForPage(4);
        // The first number still got a PIN, which shows its sign-up went out before the change.
        assertNotNull(PhoneRun.server().pinFor("+12015550100"));
    }

    /** The country picker changes the dial code, and the number is taken in that country. */
    @Test
    public void theCountryCanBePicked() {
        Screen s = Screen.onPhonePage();
        s.tap("United States");
        ListView countries = s.dialog("Pick your country").getListView();
        int uk = 0;
        while (!"United Kingdom".equals(countries.getAdapter().getItem(uk))) uk++;
        countries.performItemClick(null, uk, uk);
        // The dial-code label changing to +44 shows that the pick took effect.
        PhoneRun.await(() -> s.first(s.root(), TextView.class, "+44 ") != null);
        assertEquals("GB", s.activity.getSharedPreferences("welbebex.co.sharedprefs", 0)
                .getString("welbebex.co.sharedprefs.KEY_LOCALE_STRING", null));
        // Only the national number is typed; with GB picked it reaches the server as
        // +447400123456.
        s.type(OnboardingPhoneEntryView.class, "7400123456");
        s.tap("Verify my number");
        s.answer("Is this your number?", AlertDialog.BUTTON_POSITIVE);
        PhoneRun.await(() -> PhoneRun.server().pinFor("+447400123456") != null);
    }

    /** A username someone has is refused ({"Code":5001}); another one is taken. */
    @Test
    public void aTakenUsernameIsRefused() {
        // Another number already holds alice, so the server refuses that name for this user.
        PhoneRun.server().createUser("+12015550199", "alice", "Alice");
        Screen s = Screen.onUsernamePage(PHONE);
        s.type(UsernameEntryView.class, "alice");
        s.tap("OK");
        s.toast("That username is already taken");
        // The refusal keeps the pager on the username page 4.
        assertEquals(4, s.page());
        s.type(UsernameEntryView.class, "alice2");
        s.tap("OK");
        s.waitForPage(5);
    }
}
