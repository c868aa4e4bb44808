package welbebex.cord.groups;

import com.a.a.x;

import welbebex.cord.selection.UploadInfo;

/**
 * Success listener for a plain photo upload; the response body itself is ignored.
 */
class BytesUploadSuccess implements x{
    final UploadManager manager;
    final UploadInfo photo;

    BytesUploadSuccess(UploadManager manager, UploadInfo photo) {
        this.manager = manager;
        this.photo = photo;
    }

    public void a(Object response){
        manager.notifyPhotoUploaded(photo);
    }
}
