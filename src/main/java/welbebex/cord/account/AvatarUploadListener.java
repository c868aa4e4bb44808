package welbebex.cord.account;

import com.a.a.x;

import welbebex.cord.selection.UploadInfo;

/**
 * Saves the upload info once the request succeeded.
 */
class AvatarUploadListener implements x {
    final CurrentUserController owner;

    final UploadInfo avatar;

    AvatarUploadListener(CurrentUserController owner, UploadInfo avatar) {
        this.owner = owner;
        this.avatar = avatar;
    }

    /**
     * The upload info is saved only after a successful response.
     */
    @Override
    public void a(Object object) {
        owner.savePhotoInfo(avatar);
    }
}
