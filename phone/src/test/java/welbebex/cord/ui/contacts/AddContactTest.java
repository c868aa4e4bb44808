/*
 * A Robolectric test of adding contacts by username from the contacts screen. openContactsScreen
 * goes from launch through the contact sheet's add-friends button to the invite options, and the
 * group test reuses it. The test then opens the add-by-username form twice. Before each add, the
 * new user is created on the server and given an uploaded photo. field reads private views by
 * reflection.
 */
package welbebex.cord.ui.contacts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import welbebex.cord.PhoneRun;
import welbebex.cord.ui.MicFrameLayout;

import static welbebex.cord.PhoneRun.find;

/** The contacts screen the plus button opens: add a contact by username, create a group. */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

    /**
     * Reads a field declared on owner's runtime class. getDeclaredField finds no inherited fields
     * and throws NoSuchFieldException for an unknown name, and the value is cast to View.
     */
    public static View field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (View) f.get(owner);
    }

    /** Opens the main screen and, through the contact sheet's add-friends button, the contacts screen. */
    public static Activity openContactsScreen() throws Exception {
        Activity screen = PhoneRun.launch();
        MicFrameLayout frame = find(screen.getWindow().getDecorView(), MicFrameLayout.class);
        frame.openContactsView();
        // The add-friends button is clicked only once the sheet is on screen, and the method
        // returns once the invite options show.
        PhoneRun.await(() -> frame.getRecipientSelectView().isOnscreen());
        field(frame.getRecipientSelectView(), "addFriendsButton").performClick();
        PhoneRun.await(() -> find(screen.getWindow().getDecorView(), InviteOptionsView.class).isShown());
        return screen;
    }

    @Test
    public void aContactIsAddedByUsername() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = openContactsScreen();
        ViewGroup root = (ViewGroup) screen.getWindow().getDecorView();
        field(find(root, InviteOptionsView.class), "addContactButton").performClick();
        ContactsView sources = find(root, ContactsView.class);
        PhoneRun.await(() -> sources.isOnscreen());
        AddContactView form = find(root, AddContactView.class);
        // Bob, then Cy: after an add the form opens again empty.
        for (String name : new String[]{"bob", "cy"}) {
            // bob and cy get different phone numbers, and each name serves as both username and
            // display name.
            String id = PhoneRun.server().createUser(name.equals("bob") ? "+14155550102" : "+14155550103", name, name);
            // The photo, uploaded to a signed URL as the app does.
            Matcher url = Pattern.compile("/files/cord-photo/([^?\"]+)\\?signature=([0-9a-f]+)")
                    .matcher(PhoneRun.server().call(id, "GET", "/user/signed_urls", null));
            url.find();
            PhoneRun.server().call(null, "PUT", "/files/cord-photo/" + url.group(1) + "?signature=" + url.group(2), "jpeg");
            PhoneRun.server().call(id, "POST", "/user/photo", "photo_object=" + url.group(1));
            // On the second pass this waits until the first add's form has fully closed and
            // finished sliding, so the button opens it afresh instead of catching it
            // mid-animation.
            PhoneRun.await(() -> !form.isSlidingIn() && !form.isOnscreen());
            field(sources, "addByUsernameButton").performClick();
            PhoneRun.await(() -> form.isOnscreen());
            form.usernameField.setText(name);
            form.addButton.performClick();
            // The add button looks the user up, and the confirm button becomes visible only
            // afterwards. Each pass ends when the server lists the new id among the contacts.
            PhoneRun.await(() -> form.confirmButton.getVisibility() == View.VISIBLE);
            form.confirmButton.performClick();
            PhoneRun.await(() -> PhoneRun.server().call(ann, "GET", "/contact", null).contains("\"" + id + "\""));
        }
    }
}
