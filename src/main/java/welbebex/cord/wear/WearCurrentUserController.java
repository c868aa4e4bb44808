/*
 * Keeps a data item describing the signed-in user. The constructor publishes any user already
 * present, then registers CurrentUserSyncListener, which calls back into sendCurrentUser and
 * deleteCurrentUser on later events. The two methods share only the path /wearCurrentUser, so a
 * put and a delete always address the same item.
 */
package welbebex.cord.wear;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.model.UserData;

/**
 * Publishes the signed-in user to the watch as the "/wearCurrentUser" data item, whose nested
 * "currentUser" map the watch reads for its logged-in state and colour, and deletes it on logout.
 */
public class WearCurrentUserController implements UploadSink {

    private UserListener userListener = new CurrentUserSyncListener(this);
    private Context context;
    private WearController wearController;

    CurrentUserController userController;

    public WearCurrentUserController(Context context, WearController wearController,
                                     CurrentUserController userController) {
        this.context = context;
        this.wearController = wearController;
        this.userController = userController;

        // A session restored before this controller was built is published at once.
        if (userController.getCurrentUser() != null) {
            // Sending before addListener means a user who is already loaded is published even if
            // no further event ever fires.
            sendCurrentUser(userController.getCurrentUser());
        }
        userController.addListener(userListener);
    }

    /**
     * Same fields as a watch contact; the watch reads color_hex as an int.
     */
    void sendCurrentUser(UserData user) {
        DataMap userData = new DataMap();
        userData.putString("id", user.getCordKey());
        userData.putString("photo_url", user.getAvatarUrl());
        userData.putString("display_name", user.getPreferredName());
        // color_hex is filled from getLevel, so the user's level value is what the watch reads as
        // its colour.
        userData.putInt("color_hex", user.getLevel());

        PutDataMapRequest request = PutDataMapRequest.create("/wearCurrentUser");
        request.getDataMap().putDataMap("currentUser", userData);
        // Each call rewrites the item at the same path, replacing the previous currentUser map as
        // a whole.
        Wearable.DataApi.putDataItem(WearController.getClient(), request.asPutDataRequest());
    }

    /**
     * Deleting the item tells the watch that nobody is signed in.
     */
    void deleteCurrentUser() {
        // A wear: Uri with no host matches the path on every node, so the item is removed
        // whichever node wrote it.
        Uri userUri = new Uri.Builder()
                .scheme("wear")
                .path("/wearCurrentUser")
                .build();
        Wearable.DataApi.deleteDataItems(WearController.getClient(), userUri);
    }
}
