/*
 * Robolectric tests of the main screen's face grid and its nav bar, run end to end against
 * PhoneRun's in-process server. Each test signs a user in, puts contacts and messages on the
 * server, launches the app, and then acts on real views with synthetic touch events or clicks. The
 * static helpers walk the view tree to find the grid, a named face or the visible bar texts, and
 * other tests reuse them. Listeners added to the faceViewController registry let a test act at the
 * moment a face's message reaches the bar. Several helpers read private fields by reflection, so
 * they depend on those exact field names.
 */
package welbebex.cord.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.gcm.GcmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.messaging.MessageManager;
import welbebex.cord.ui.contacts.ContactDetailView;
import welbebex.cord.ui.contacts.ContactPickerFragment;
import welbebex.cord.ui.contacts.ContactSheetTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's grid of faces and its top bar. */
@RunWith(RobolectricTestRunner.class)
public class DialerGridTest {

    /**
     * Collects every view under root, root included, that is an instance of type, in depth-first
     * pre-order: a parent comes before its children, and children come in index order. Matches are
     * appended to the caller's list, and that same list is returned, so callers pass a fresh one.
     * A view that is not a ViewGroup simply ends the recursion.
     */
    static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Returns the first DialerLayout in pre-order under the window's decor view. get(0) throws
     * IndexOutOfBoundsException when the screen holds none, so callers use this only after launch.
     */
    static DialerLayout grid(Activity screen) {
        return find(screen.getWindow().getDecorView(), DialerLayout.class, new ArrayList<>()).get(0);
    }

    /**
     * Returns the first shown face whose display name equals name exactly, or null. Hidden faces
     * are skipped, so a face that is off screen or not shown with the same name is never returned.
     * name must be non-null because equals is called on it.
     */
    static FaceView faceOf(Activity screen, String name) {
        for (FaceView face : find(grid(screen), FaceView.class, new ArrayList<>())) {
            if (face.isShown() && name.equals(face.getNameToDisplay())) {
                return face;
            }
        }
        return null;
    }

    /**
     * Collects shown, non-empty texts in pre-order. Assertions such as "[Cy]" therefore depend
     * both on which labels are visible and on their order in the tree.
     */
    static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView text : find(root, TextView.class, new ArrayList<>())) {
            if (text.isShown() && text.getText().length() > 0) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Bob, a contact of Ann's, sends her a message; its pushes reach the running app once the launch's dialer load has
     * ended (MessageManager.connect starts no load while one runs).
     */
    static void bobSendsAMessage(Activity screen, String ann) throws ReflectiveOperationException {
        // Reads the private field named request by reflection, and the wait below treats null as
        // meaning no dialer load is in flight. Renaming that field breaks this helper.
        java.lang.reflect.Field load = MessageManager.class.getDeclaredField("request");
        load.setAccessible(true);
        Object dialer = CordApplication.getController("dialerDataController");
        // The wait must come first: pushes delivered while the launch load runs would start no new
        // load, and the new message would not reach the grid.
        PhoneRun.await(() -> {
            try {
                return load.get(dialer) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        String bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        PhoneRun.server().call(ann, "POST", "/contact/create", "[" + bob + "]");
        PhoneRun.server().sendMessage(bob, ann, new byte[100], 2.0);
        // Each push queued for the recipient is copied into a Bundle, one string extra per map
        // entry, and delivered to the running screen under the "gcm" sender.
        for (Map<String, String> push : PhoneRun.server().takePushes(ann)) {
            Bundle data = new Bundle();
            for (Map.Entry<String, String> entry : push.entrySet()) {
                data.putString(entry.getKey(), entry.getValue());
            }
            GcmReceiver.deliver(screen, "gcm", data);
        }
    }

    @Test
    public void aContactWhoSendsAMessageGetsAFaceWithItsNameOnTheGrid() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        bobSendsAMessage(screen, ann);
        // A face existing is not enough; the test also requires message text on it.
        PhoneRun.await(() -> faceOf(screen, "Bob") != null && faceOf(screen, "Bob").hasMessageText());
    }

    @Test
    public void pullingTheGridDownReloadsItAndAFaceWithoutMessageShowsItsNameBriefly() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        bobSendsAMessage(screen, ann);
        PhoneRun.await(() -> faceOf(screen, "Bob") != null);
        // Ann adds Cy elsewhere; no push tells this phone.
        String cy = PhoneRun.server().createUser("+14155550103", "cy", "Cy");
        PhoneRun.server().call(ann, "POST", "/contact/create", "[" + cy + "]");
        DialerLayout grid = grid(screen);
        long now = SystemClock.uptimeMillis();
        // This is a downward drag on the grid. The press is at y 100, then fifteen moves run from
        // 120 to 400 in steps of 20 with event times of now plus y, and the release is at 400
        // after 500 ms. That makes a 300 px pull at a constant x of 160.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 100, 0));
        for (int y = 120; y <= 400; y += 20) {
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 160, 400, 0));
        PhoneRun.await(() -> faceOf(screen, "Cy") != null);

        // A tapped face without a message shows its name in the bar until it settles back.
        FaceView face = faceOf(screen, "Cy");
        now = SystemClock.uptimeMillis();
        // A press and release 50 ms apart at (50, 50) in the face's own coordinates reads as a
        // tap.
        face.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Right after the tap the bar shows only the name. Idling the main looper for one second
        // lets the delayed reset run, after which no text shows at all.
        assertEquals("[Cy]", shownTexts(grid.getNavBar()).toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[]", shownTexts(grid.getNavBar()).toString());
    }

    @Test
    public void tappingAFaceShowsItsSenderAndTimeInTheTopBar() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        bobSendsAMessage(screen, ann);
        PhoneRun.await(() -> faceOf(screen, "Bob") != null && faceOf(screen, "Bob").hasMessageText());

        // The bar as it stands when the grown face's message starts (the grid registered first).
        NavBar bar = grid(screen).getNavBar();
        List<String> barTexts = new ArrayList<>();
        ((ChatListenerRegistry) CordApplication.getController("faceViewController")).addListener(new ChatListener() {
            @Override
            public void onDismissed(FaceView face, int layer) {
                if (layer == 1) {
                    barTexts.addAll(shownTexts(bar));
                }
            }
        });
        FaceView face = faceOf(screen, "Bob");
        long now = SystemClock.uptimeMillis();
        face.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        PhoneRun.await(() -> !barTexts.isEmpty());
        assertEquals("Bob", barTexts.get(0));
        // The time label must be digits followed by " s ago", for example "2 s ago"; the label
        // itself is the failure message.
        assertTrue(barTexts.get(1), barTexts.get(1).matches("\\d+ s ago"));
    }

    @Test
    public void theAddFaceOpensTheContactsScreenAndTheBackKeyClosesIt() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        bobSendsAMessage(screen, ann);
        PhoneRun.await(() -> faceOf(screen, "Bob") != null);
        // The add face is found by its flag rather than by name; if several are shown, the last
        // one in pre-order is kept.
        FaceView add = null;
        for (FaceView face : find(grid(screen), FaceView.class, new ArrayList<>())) {
            if (face.isShown() && face.isAddContact()) {
                add = face;
            }
        }
        long now = SystemClock.uptimeMillis();
        add.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // The fragment is looked up by tag right after the tap, and the wait then polls the
        // visibility of that same instance.
        Fragment contacts = screen.getFragmentManager().findFragmentByTag("ContactManagementFragment");
        PhoneRun.await(() -> contacts.isVisible());
        // While the contacts screen is up, the grid stays attached but is not shown; the back key
        // has to undo both.
        assertTrue(grid(screen).getParent() != null && !grid(screen).isShown());

        screen.onBackPressed();
        PhoneRun.await(() -> !contacts.isVisible() && grid(screen).isShown());
    }

    /**
     * Returns a private View field of the bar by its declared name. getDeclaredField sees only
     * fields declared on NavBar itself, not inherited ones.
     */
    static View barButton(NavBar bar, String name) throws Exception {
        java.lang.reflect.Field field = NavBar.class.getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(bar);
    }

    /** Taps the bar button the moment a grown face's message shows in the bar, as a user does while it plays. */
    static void tapWhilePlaying(FaceView face, View button, List<Boolean> shown) {
        ((ChatListenerRegistry) CordApplication.getController("faceViewController")).addListener(new ChatListener() {
            @Override
            public void onDismissed(FaceView dismissed, int layer) {
                // The listener fires only for this face's layer 1 and only while shown is empty.
                // So the button's visibility is recorded and the button clicked exactly once, even
                // if layer 1 is dismissed again later.
                if (dismissed == face && layer == 1 && shown.isEmpty()) {
                    shown.add(button.isShown());
                    button.performClick();
                }
            }
        });
        // The tap starts the message playing; the listener above does the rest from its callback.
        long now = SystemClock.uptimeMillis();
        face.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** The sender's message plays on the grid; the bar's thread button opens the sender's details. */
    static ContactDetailView openDetails(Activity screen, String name) throws Exception {
        // The face must carry message text, otherwise nothing plays, layer 1 is never dismissed
        // and the button is never clicked.
        PhoneRun.await(() -> faceOf(screen, name) != null && faceOf(screen, name).hasMessageText());
        List<Boolean> shown = new ArrayList<>();
        tapWhilePlaying(faceOf(screen, name), barButton(grid(screen).getNavBar(), "threadButton"), shown);
        ContactDetailView details = PhoneRun.find(screen.getWindow().getDecorView(), ContactDetailView.class);
        // The details count as open only when they are on screen and titled with the sender's
        // name, so details for another contact fail the wait.
        PhoneRun.await(() -> details.isOnscreen() && name.equals(details.getNavBar().getTitleTextView().getText().toString()));
        // "[true]" shows the thread button was visible when it was clicked and that it was clicked
        // exactly once.
        assertEquals("[true]", shown.toString());
        return details;
    }

    @Test
    public void theTopBarsThreadButtonOpensTheSendersDetailsAndTheBackKeyClosesThem() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        bobSendsAMessage(screen, ann);
        ContactDetailView details = openDetails(screen, "Bob");

        screen.onBackPressed();
        PhoneRun.await(() -> !details.isOnscreen());
    }

    @Test
    public void aMessageInTheConversationIsDeletedFromItsBar() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        String bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        PhoneRun.server().call(ann, "POST", "/contact/create", "[" + bob + "]");
        // The message is on the server before launch, so the launch's own dialer load shows it and
        // no push is needed.
        PhoneRun.server().sendMessage(bob, ann, new byte[100], 2.0);
        Activity screen = PhoneRun.launch();
        ContactDetailView details = openDetails(screen, "Bob");
        // The plus button opens the conversation inside the details, and the wait then looks for a
        // shown face that carries message data.
        barButton(details.getNavBar(), "plusButton").performClick();
        PhoneRun.await(() -> find(details, FaceView.class, new ArrayList<>()).stream().anyMatch(f -> f.isShown() && f.getMessageData() != null));
        FaceView message = find(details, FaceView.class, new ArrayList<>()).stream().filter(f -> f.isShown() && f.getMessageData() != null).findFirst().get();
        List<Boolean> shown = new ArrayList<>();
        tapWhilePlaying(message, barButton(details.getNavBar(), "deleteButton"), shown);
        // Deleting asks first: the delete button puts up a dialog fragment tagged
        // DeleteMessageDialog, and its positive button confirms.
        PhoneRun.await(() -> screen.getFragmentManager().findFragmentByTag("DeleteMessageDialog") != null);
        assertEquals("[true]", shown.toString());
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("DeleteMessageDialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneRun.await(() -> PhoneRun.server().requests().contains("POST /message/delete -> 200"));
        // At least two dialer requests are expected, the one at launch and one more after the
        // delete, which shows the list was reloaded.
        PhoneRun.await(() -> PhoneRun.server().requests().stream().filter(r -> r.startsWith("GET /user/dialer")).count() >= 2);
    }

    @Test
    public void anOwnMessageInTheConversationIsForwardedFromItsBarToAContactPickedOnTheSheet() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        String bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        String cat = PhoneRun.server().createUser("+14155550103", "cat", "Cat");
        PhoneRun.server().call(ann, "POST", "/contact/create", "[" + bob + "," + cat + "]");
        // The signed-in user's message to the first contact comes first, so the conversation holds
        // one of her own messages. Her face is then found by the user data's cord key matching her
        // id.
        PhoneRun.server().sendMessage(ann, bob, new byte[100], 2.0);
        PhoneRun.server().sendMessage(bob, ann, new byte[100], 2.0);
        Activity screen = PhoneRun.launch();
        ContactDetailView details = openDetails(screen, "Bob");
        barButton(details.getNavBar(), "plusButton").performClick();
        PhoneRun.await(() -> find(details, FaceView.class, new ArrayList<>()).stream().anyMatch(f -> f.isShown() && f.getUserData() != null && ann.equals(f.getUserData().getCordKey())));
        FaceView mine = find(details, FaceView.class, new ArrayList<>()).stream().filter(f -> f.isShown() && f.getUserData() != null && ann.equals(f.getUserData().getCordKey())).findFirst().get();
        List<Boolean> shown = new ArrayList<>();
        tapWhilePlaying(mine, barButton(details.getNavBar(), "forwardButton"), shown);
        // The forward button brings up the same contact picker used after a recording, owned by
        // the MicFrameLayout.
        ContactPickerFragment sheet = PhoneRun.find(screen.getWindow().getDecorView(), MicFrameLayout.class).getRecipientSelectView();
        PhoneRun.await(() -> sheet.isOnscreen() && ContactSheetTest.row(sheet, cat) != null);
        assertEquals("[true]", shown.toString());
        ContactSheetTest.tap(ContactSheetTest.row(sheet, cat));
        // sendButton is private, so it is read and clicked through reflection.
        java.lang.reflect.Field send = ContactPickerFragment.class.getDeclaredField("sendButton");
        send.setAccessible(true);
        ((View) send.get(sheet)).performClick();
        // Each poll idles the main looper 100 ms so delayed work can run, then fetches the
        // recipient's dialer, limited to 16 entries, and looks for the forwarder's quoted id.
        PhoneRun.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return PhoneRun.server().call(cat, "GET", "/user/dialer?limit=16", null).contains("\"" + ann + "\"");
        });
    }

    @Test
    public void aGroupIsRenamedOnItsDetails() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        String bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        PhoneRun.server().call(ann, "POST", "/contact/create", "[" + bob + "]");
        // Keeps only the digits of the leading id field of the create response; (?s) lets .* run
        // across newlines. For example, a body starting {"id":"42", gives "42". A body that does
        // not start that way is left unchanged by replaceAll.
        String group = PhoneRun.server().call(ann, "POST", "/group/create", "{\"display_name\":\"Band\",\"members\":[" + bob + "]}")
                .replaceAll("(?s)^\\{\"id\":\"(\\d+).*", "$1");
        PhoneRun.server().sendMessage(bob, group, new byte[100], 2.0);
        Activity screen = PhoneRun.launch();
        ContactDetailView details = openDetails(screen, "Band");
        // The name row is a private field declared on the info row's runtime class, read by
        // reflection.
        java.lang.reflect.Field row = details.contactInfoRow.getClass().getDeclaredField("groupNameRow");
        row.setAccessible(true);
        android.widget.EditText name = ((welbebex.cord.ui.contacts.GroupNameRow) row.get(details.contactInfoRow)).getEditText();
        // Focus is taken before the text is set and dropped after it, so the edit goes through the
        // field's focus-change path as a user's edit would. The server lookup then polls for the
        // new name.
        name.requestFocus();
        name.setText("Combo");
        name.clearFocus();
        PhoneRun.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return PhoneRun.server().call(ann, "GET", "/user/lookup?target_id=" + group, null).contains("\"Combo\"");
        });
    }
}
