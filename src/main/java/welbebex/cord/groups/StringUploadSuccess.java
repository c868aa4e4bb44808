package welbebex.cord.groups;

import com.a.a.x;

import welbebex.cord.selection.UploadInfo;

/**
 * A successful upload chains into sendPhotoMessage; observers are told of the upload before that
 * message completes.
 */
class StringUploadSuccess implements x{
    final UploadManager manager;
    final String targetId;
    final UploadInfo photo;

    StringUploadSuccess(UploadManager manager, String targetId, UploadInfo photo) {
        this.manager = manager;
        this.targetId = targetId;
        this.photo = photo;
    }

    public void a(Object response){
        manager.sendPhotoMessage(targetId, photo);
        manager.notifyTargetPhotoUploaded(targetId, photo);


    }

}
