/*
 * Error listener for updateColor's UpdateGroupRequest; the failure reaches observers as
 * notifyMessageCreateFailed, not as a colour-specific callback.
 */
package welbebex.cord.groups;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ColorError implements Response.ErrorListener{

    final UploadManager manager;

    ColorError (UploadManager manager){
        this.manager = manager;
    }

    public void onErrorResponse(VolleyError response){
        manager.notifyMessageCreateFailed(response);
    }
}
