/*
 * Error listener for sendPhotoMessage's GroupPhotoRequest. It forwards the VolleyError unchanged
 * to observers through notifyMessageFailed.
 */
package welbebex.cord.groups;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class PhotoError implements Response.ErrorListener{
    final UploadManager manager;

    PhotoError(UploadManager manager) {
        this.manager = manager;
    }

    public void onErrorResponse(VolleyError response){
        manager.notifyMessageFailed(response);
    }
}
