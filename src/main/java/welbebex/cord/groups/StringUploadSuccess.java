/*
 * Success listener for uploadPhotoForTarget's byte upload. It ignores the response body and queues
 * the group photo message for the same target and UploadInfo, then tells observers the upload
 * finished.
 */
package welbebex.cord.groups;

import com.android.volley.Response;

import welbebex.cord.selection.UploadInfo;

class StringUploadSuccess implements Response.Listener{
    final UploadManager manager;
    final String targetId;
    final UploadInfo photo;

    StringUploadSuccess(UploadManager manager, String targetId, UploadInfo photo) {
        this.manager = manager;
        this.targetId = targetId;
        this.photo = photo;
    }

    public void onResponse(Object response){
        manager.sendPhotoMessage(targetId, photo);
        manager.notifyTargetPhotoUploaded(targetId, photo);


    }

}
