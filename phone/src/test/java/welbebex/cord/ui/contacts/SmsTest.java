/*
 * A Robolectric test that a recording sent to an address-book number not on the app goes out as an
 * SMS intent. Before launch, an SMS handler is registered with the package manager, a test content
 * provider serves the contacts authority and READ_CONTACTS is granted. The recording is then
 * dispatched, the contact is picked from the sheet's search list and sent. The test passes once
 * the screen starts an ACTION_SENDTO intent to that number whose sms_body contains a link.
 */
package welbebex.cord.ui.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.audio2.AudioRecorderController;
import welbebex.cord.contacts2.AddressBookTest;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.ui.MicFrameLayout;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.find;

/** A recording sent from the sheet to a number not on the app goes out as an SMS with its link. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    @Test
    public void aNumberNotOnTheAppGetsTheLinkBySms() throws Exception {
        // The phone's SMS app.
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.android.mms";
        sms.activityInfo.name = "Compose";
        // Registers the handler for exactly this smsto URI, so resolving that intent finds an SMS
        // app.
        shadowOf(getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+12025550199")), sms);
        // Zed, in the address book and not on the app.
        Robolectric.buildContentProvider(AddressBookTest.AddressBook.class).create("com.android.contacts");
        // The permission is granted before sign-in and launch, so the app may read contacts from
        // start-up.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneRun.signIn("+12025550101", "Ann");
        Activity screen = PhoneRun.launch();
        ContactPickerFragment sheet = find(screen.getWindow().getDecorView(), MicFrameLayout.class).getRecipientSelectView();
        SyncMessage message = new SyncMessage();
        message.setDurationMs(1500);
        message.setSubject(ContactSheetTest.wav(screen, "rec.wav"));
        message.setNumericId(1000);
        ((AudioRecorderController) CordApplication.getController("audioRecorderController")).dispatchSaved(message, 1000, 0);
        ContactsManager contacts = (ContactsManager) CordApplication.getController("contactsController");
        // Waits until the sheet is up and the contacts search finds the name. try-with-resources
        // closes the cursor on every poll.
        PhoneRun.await(() -> {
            try (Cursor stored = contacts.searchContacts("Zed", true)) {
                return sheet.isOnscreen() && stored.getCount() > 0;
            }
        });
        // Zed typed, and his row in the search list tapped.
        sheet.recipientInput.setText("Zed");
        PhoneRun.await(() -> sheet.searchAdapter.getCount() > 0);
        // Picks the first search result as a tap would, passing a null parent and the adapter's
        // view for position 0.
        sheet.recipientInput.getOnItemClickListener().onItemClick(null, sheet.searchAdapter.getView(0, null, sheet), 0, 0);
        sheet.sendButton.performClick();
        PhoneRun.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes each started intent from Robolectric's queue. An
            // intent that does not match is therefore dropped by one poll, and the next poll sees
            // a later intent. The looper idles 100 ms before each check.
            Intent started = shadowOf(screen).getNextStartedActivity();
            return started != null && Intent.ACTION_SENDTO.equals(started.getAction())
                    && "smsto:+12025550199".equals(String.valueOf(started.getData()))
                    && started.getStringExtra("sms_body").contains("http");
        });
    }
}
