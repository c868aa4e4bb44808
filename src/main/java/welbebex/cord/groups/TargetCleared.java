package welbebex.cord.groups;

import com.a.a.x;

/**
 * Success of the leave request; the response body is ignored and only the id is reported.
 */
class TargetCleared implements x{
    final UploadManager manager;
    final String targetId;

    TargetCleared ( UploadManager manager, String targetId){
        this.manager = manager;
        this.targetId = targetId;
    }

    public void a(Object response){
        manager.notifyTargetCleared(targetId);
    }
}
