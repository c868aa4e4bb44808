/*
 * Success listener for requestTargetInfo. It ignores the response body and reports the target id
 * it was built with through notifyTargetCleared.
 */
package welbebex.cord.groups;

import com.android.volley.Response;

class TargetCleared implements Response.Listener{
    final UploadManager manager;
    final String targetId;

    TargetCleared ( UploadManager manager, String targetId){
        this.manager = manager;
        this.targetId = targetId;
    }

    public void onResponse(Object response){
        manager.notifyTargetCleared(targetId);
    }
}
