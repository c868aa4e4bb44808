/*
 * Success listener for uploadPhoto's byte upload. It ignores the response body and reports the
 * UploadInfo it was built with through notifyPhotoUploaded.
 */
package welbebex.cord.groups;

import com.android.volley.Response;

import welbebex.cord.selection.UploadInfo;

class BytesUploadSuccess implements Response.Listener{
    final UploadManager manager;
    final UploadInfo photo;

    BytesUploadSuccess(UploadManager manager, UploadInfo photo) {
        this.manager = manager;
        this.photo = photo;
    }

    public void onResponse(Object response){
        manager.notifyPhotoUploaded(photo);
    }
}
