/*
 * Takes one group through its life on the server via the groupsController: creation, photo, an
 * added member, a rename, and leaving. Each step starts with a call on UploadManager and ends with
 * an observer callback that sets a flag. The test awaits each flag before the next call, so the
 * calls run strictly in order. Every call uses the group key read from the creation callback.
 * Signed URLs are refreshed and awaited first, ahead of the photo upload.
 */
package welbebex.cord.groups;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import welbebex.cord.CordApplication;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.SignedUrlCache;
import welbebex.cord.ui.contacts.GroupCreationPayload;

import static org.junit.Assert.assertTrue;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    @Test
    public void aGroupIsCreatedGetsAPhotoAMemberAndANewNameAndIsLeft() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        String cat = server().createUser("+12025550103", "cat", "Cat");
        SignedUrlCache urls = (SignedUrlCache) CordApplication.getController("signedUrlManager");
        urls.refreshSignedUrls();
        await(() -> !urls.isSignedUrlExpired());
        UploadManager groups = (UploadManager) CordApplication.getController("groupsController");
        final UserData[] created = {null};
        // The observer sets these flags: index 0 after the photo, 1 after the member is added, 2
        // after leaving, and 3 when the rename reports the time 5 passed to updateColor.
        final boolean[] steps = new boolean[4];
        groups.addObserver(new UploadObserver() {
            @Override
            public void onMessageAcceptedAt(UserData group, long time) {
                created[0] = group;
            }

            @Override
            public void onMessageSent(UserData group) {
                steps[0] = true;
            }

            @Override
            public void onMembersAdded(UserData group) {
                steps[1] = true;
            }

            @Override
            public void onTargetCleared(String id) {
                steps[2] = true;
            }

            @Override
            public void onMessageAccepted(UserData group, long time) {
                // This stores a comparison, so a call with any time other than 5 leaves the flag
                // false and the await on it keeps polling.
                steps[3] = time == 5L;
            }
        });

        HashMap<String, String> details = new HashMap<>();
        details.put("display_name", "Band");
        details.put("color_hex", "#FF8800");
        groups.applyProfileChanges(new GroupCreationPayload(details, new ArrayList<>(Arrays.asList(bob))));
        await(() -> created[0] != null);
        String group = created[0].getCordKey();
        groups.uploadPhotoForTarget(group, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        await(() -> steps[0]);
        groups.addMembers(group, new ArrayList<>(Arrays.asList(cat)));
        await(() -> steps[1]);
        groups.updateColor("00FF00", group, "Band 2", 5L);
        await(() -> steps[3]);
        String seen = server().call(bob, "GET", "/user/lookup?target_id=" + group, null);
        // Checked from another member's view: the new name, a photo object and the added member
        // must all appear. The response text doubles as the failure message.
        assertTrue(seen, seen.contains("\"Band 2\"") && seen.contains("photo_object") && seen.contains("\"" + cat + "\""));
        groups.requestTargetInfo(group);
        await(() -> steps[2]);
        // After requestTargetInfo and its onTargetCleared callback, the signed-in user's key must
        // be gone from the group as another member sees it.
        assertTrue(!server().call(bob, "GET", "/user/lookup?target_id=" + group, null).contains("\"" + ann + "\""));
    }
}
