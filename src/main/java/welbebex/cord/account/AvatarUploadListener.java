/*
 * Volley success callback that, once the upload request completes, hands the stored upload info to
 * the controller to save; it never reads the response body.
 */
package welbebex.cord.account;

import com.android.volley.Response;

import welbebex.cord.selection.UploadInfo;

/**
 * Saves the upload info once the request succeeded.
 */
class AvatarUploadListener implements Response.Listener {
    final CurrentUserController owner;

    final UploadInfo avatar;

    AvatarUploadListener(CurrentUserController owner, UploadInfo avatar) {
        this.owner = owner;
        this.avatar = avatar;
    }

    @Override
    public void onResponse(Object object) {
        owner.savePhotoInfo(avatar);
    }
}
