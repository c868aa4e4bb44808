package welbebex.cord.onboarding;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.PhoneRun;
import welbebex.cord.ui.onboarding.OnboardingEduView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Entering and leaving the steps: the sign-in link, the back arrow, and a relaunch. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingStepsTest {

    /** D-1, D-18: "Just sign in" skips the tour to the account page; back arrows go a step back, and from the first steps to the tour. */
    @Test
    public void theSignInLinkAndTheBackArrow() {
        Screen s = Screen.start();
        s.tap("Already on Cord? Just sign in");
        s.waitForPage(1);
        assertNotNull(s.first(s.root(), android.widget.TextView.class, "Sign back in with"));
        s.tap("Phone number");
        s.waitForPage(2);
        assertNotNull(s.first(s.root(), android.widget.TextView.class, "Enter your phone number to sign in"));
        s.back();
        s.waitForPage(1);
        s.back();
        s.waitForPage(0);
        PhoneRun.await(() -> s.first(s.root(), OnboardingEduView.class, null) != null);
        s.tap("Show me how");
    }

    /** D-2: a relaunch opens the step the user had reached (the PIN, then the username). */
    @Test
    public void aRelaunchResumesAtTheStepReached() {
        Screen first = Screen.onPhonePage();
        first.enterPhone("+12015550123");
        first.answer("Is this your number?", AlertDialog.BUTTON_POSITIVE);
        first.waitForPage(3);

        Screen again = Screen.start();
        again.waitForPage(3);
        again.enterPin("+12015550123");
        again.waitForPage(4);

        Screen third = Screen.start();
        third.waitForPage(4);
        assertEquals(View.GONE, third.activity.findViewById(welbebex.cord.R.id.onboarding_edu_view).getVisibility());
    }
}
