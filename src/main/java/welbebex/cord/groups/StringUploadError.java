/*
 * Error listener for the byte upload started by uploadPhotoForTarget. It forwards the VolleyError
 * through notifyTargetPhotoFailed, so no photo message is sent.
 */
package welbebex.cord.groups;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class StringUploadError implements Response.ErrorListener{
    final UploadManager manager;

    StringUploadError (UploadManager manager){
        this.manager = manager;
    }

    public void onErrorResponse(VolleyError response){
        manager.notifyTargetPhotoFailed(response);
    }
}
