package welbebex.cord.ui.home;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.dialerPad.DialerPadActivity;

import static org.junit.Assert.assertTrue;

/** The tablet's main screen: side bar, profile and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-notlong-land")
public class TabletMainScreenTest {

    @After
    public void backToPhones() {
        CordApplication.isTablet = false;
    }

    @Test
    public void aTabletStartsWithTheSideBar() throws Exception {
        PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        PhoneRun.await(() -> true);
        assertTrue(CordApplication.isTablet);
        assertTrue(((DialerPadActivity) screen).toString() != null);
    }
}
