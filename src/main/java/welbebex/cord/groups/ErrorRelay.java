/*
 * Error listener for requestTargetInfo's request. It relays the VolleyError unchanged to observers
 * through notifyColorFailed.
 */
package welbebex.cord.groups;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorRelay implements Response.ErrorListener{
    final UploadManager manager;

    ErrorRelay (UploadManager manager){
        this.manager = manager;
    }

    public void onErrorResponse(VolleyError response){
        manager.notifyColorFailed(response);
    }
}
