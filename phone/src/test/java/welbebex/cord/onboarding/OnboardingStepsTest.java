/*
 * Checks how onboarding is entered and left: the sign-in link that skips the tour, the back arrow,
 * a relaunch partway through, and sign-in by existing and new users. Each Screen.start launches
 * MainActivity afresh and follows it into the onboarding activity. A relaunch test therefore uses
 * several Screens in a row, and the page it resumes on shows what the app kept between launches.
 */
package welbebex.cord.onboarding;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.PhoneRun;
import welbebex.cord.ui.ColorCircleView;
import welbebex.cord.ui.onboarding.ColorPickerPage;
import welbebex.cord.ui.onboarding.OnboardingEduView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering and leaving the steps: the sign-in link, the back arrow, and a relaunch. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingStepsTest {

    /** "Just sign in" skips the tour to the account page; back arrows go a step back, and from the first steps to the tour. */
    @Test
    public void theSignInLinkAndTheBackArrow() {
        Screen s = Screen.start();
        s.tap("Already on Cord? Just sign in");
        s.waitForPage(1);
        // The account page's sign-in wording, rather than the new-user wording, shows that the
        // link put onboarding in sign-in mode.
        assertNotNull(s.first(s.root(), android.widget.TextView.class, "Sign back in with"));
        s.tap("Phone number");
        s.waitForPage(2);
        assertNotNull(s.first(s.root(), android.widget.TextView.class, "Enter your phone number to sign in"));
        // Back from the phone page reaches the account page, and back again reaches the tour on
        // page 0.
        s.back();
        s.waitForPage(1);
        s.back();
        s.waitForPage(0);
        // The tour counts as reached only when its edu view is shown again and its Show me how
        // button still works.
        PhoneRun.await(() -> s.first(s.root(), OnboardingEduView.class, null) != null);
        s.tap("Show me how");
    }

    /** A relaunch opens the step the user had reached (the PIN, then the username). */
    @Test
    public void aRelaunchResumesAtTheStepReached() {
        Screen first = Screen.onPhonePage();
        first.enterPhone("+12015550123");
        first.answer("Is this your number?", AlertDialog.BUTTON_POSITIVE);
        first.waitForPage(3);

        // A second launch must open on the PIN page 3 without the number being typed again.
        Screen again = Screen.start();
        again.waitForPage(3);
        again.enterPin("+12015550123");
        again.waitForPage(4);

        Screen third = Screen.start();
        third.waitForPage(4);
        // On the third launch the tour view is gone, because the user is already past it.
        assertEquals(View.GONE, third.activity.findViewById(welbebex.cord.R.id.onboarding_edu_view).getVisibility());
    }

    /** A user who has a username signs back in with the PIN and onboarding ends at once with result 9. */
    @Test
    public void anExistingUserSignsBackIn() {
        // The user already has a username on the server, so after the PIN there is nothing left to
        // onboard.
        PhoneRun.server().createUser("+12015550123", "alice", "Alice");
        Screen s = Screen.start();
        s.tap("Already on Cord? Just sign in");
        s.tap("Phone number");
        s.enterPhone("+12015550123");
        s.answer("Is this your number?", AlertDialog.BUTTON_POSITIVE);
        s.enterPin("+12015550123");
        // The activity finishes by itself, so no page is waited for.
        PhoneRun.await(() -> s.activity.isFinishing());
        assertEquals(9, shadowOf(s.activity).getResultCode());
    }

    /** A new user who came by "Just sign in" has no colour yet: after the PIN the colour picker comes over the screen; the picked colour is sent, then the username page. */
    @Test
    public void aNewUserBySignInPicksAColourAfterThePin() {
        Screen s = Screen.start();
        s.tap("Already on Cord? Just sign in");
        s.tap("Phone number");
        s.enterPhone("+12015550123");
        s.answer("Is this your number?", AlertDialog.BUTTON_POSITIVE);
        s.enterPin("+12015550123");
        // The colour picker appears over the screen instead of through a page change, so it is
        // awaited as a view.
        PhoneRun.await(() -> s.first(s.root(), ColorPickerPage.class, null) != null);
        s.first(s.first(s.root(), ColorPickerPage.class, null), ColorCircleView.class, null).performClick();
        s.tap("OK");
        s.waitForPage(4);
        // The colour must already have been posted by the time the username page 4 is reached.
        assertTrue(PhoneRun.server().requests().contains("POST /user/color_hex -> 200"));
    }
}
