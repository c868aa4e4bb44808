package welbebex.cord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.onboarding.OnboardingSignupActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aNewUserStartsInOnboarding() {
        assertTrue(PhoneRun.launch() instanceof OnboardingSignupActivity);
    }
}
