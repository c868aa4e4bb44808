package welbebex.cord.groups;

import com.a.a.ac;
import com.a.a.w;

/**
 * Failure of a target photo upload; no photo message is sent.
 */
class StringUploadError implements w{
    final UploadManager manager;

    StringUploadError (UploadManager manager){
        this.manager = manager;
    }

    public void a(ac response){
        manager.notifyTargetPhotoFailed(response);
    }
}
