/*
 * Checks where MainActivity sends a launcher start, using PhoneRun.launch to follow the activity
 * it starts: onboarding without a session, the dial pad screen once signed in.
 */
package welbebex.cord;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.dialerPad.DialerPadActivity;
import welbebex.cord.onboarding.OnboardingSignupActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aNewUserStartsInOnboarding() {
        assertTrue(PhoneRun.launch() instanceof OnboardingSignupActivity);
    }

    @Test
    public void aSignedInUserStartsOnTheMainScreen() throws Exception {
        PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        // Idles the main looper once, so work posted by the new screen's setup runs before the
        // check.
        PhoneRun.await(() -> true);
        assertTrue(screen instanceof DialerPadActivity);
    }
}
