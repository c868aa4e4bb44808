/*
 * A Robolectric test of group creation from the contacts screen. Two contacts are picked as
 * members, the next button steps the pager to page 1 and then page 2, and a third press creates
 * the group. Success is judged by the server's request log and by the stored contacts.
 */
package welbebex.cord.ui.contacts;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.PhoneRun;

import static welbebex.cord.ui.contacts.AddContactTest.field;
import static welbebex.cord.PhoneRun.find;
import static welbebex.cord.ui.contacts.ContactSheetTest.row;
import static org.junit.Assert.assertTrue;
import static welbebex.cord.ui.contacts.ContactSheetTest.tap;

/** Create a group: members from the chip input, then name and photo, then the welcome page. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest {

    @Test
    public void aGroupIsCreatedWithTheMembersChosen() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        String bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        String cat = PhoneRun.server().createUser("+14155550103", "cat", "Cat");
        PhoneRun.server().call(ann, "POST", "/contact/create", "[" + bob + "," + cat + "]");
        Activity screen = AddContactTest.openContactsScreen();
        ViewGroup root = (ViewGroup) screen.getWindow().getDecorView();
        field(find(root, InviteOptionsView.class), "createGroupButton").performClick();
        GroupCreateView group = find(root, GroupCreateView.class);
        // Both rows must be found before they are tapped, since row returns null for a row not in
        // the tree.
        PhoneRun.await(() -> group.isOnscreen() && row(group, bob) != null && row(group, cat) != null);
        tap(row(group, bob));
        tap(row(group, cat));
        // Every press is followed by a wait for the new page index, so the next press lands on the
        // intended page.
        group.nextButton.performClick();
        PhoneRun.await(() -> group.getCurrentPage() == 1);
        group.nextButton.performClick();
        PhoneRun.await(() -> group.getCurrentPage() == 2);
        // page 1 loads a random default group photo; the create step waits for it
        PhoneRun.await(() -> group.groupsController.isReady());
        group.nextButton.performClick();
        // The create request counts only if its log entry ends with a 200 status.
        PhoneRun.await(() -> PhoneRun.server().requests().stream().anyMatch(r -> r.startsWith("POST /group/create ") && r.endsWith("-> 200")));
        // the group's photo is the default picture, in the public bucket it was loaded from
        String groups = PhoneRun.server().call(ann, "GET", "/contact", null);
        assertTrue(groups, groups.contains("example-photo-public"));
    }
}
