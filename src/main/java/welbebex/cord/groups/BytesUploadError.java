/*
 * Error listener for the plain photo upload started by uploadPhoto. It forwards the VolleyError to
 * observers through notifyPhotoFailed.
 */
package welbebex.cord.groups;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class BytesUploadError implements Response.ErrorListener{
    final UploadManager manager;

    BytesUploadError (UploadManager manager) {
        this.manager = manager;
    }

    public void onErrorResponse(VolleyError response){
        manager.notifyPhotoFailed(response);
    }
}
