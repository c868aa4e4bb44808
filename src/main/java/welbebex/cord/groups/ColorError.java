package welbebex.cord.groups;

import com.a.a.ac;
import com.a.a.w;

/**
 * Failure of the update group request, reported as a message-create failure.
 */
class ColorError implements w{

    final UploadManager manager;

    ColorError (UploadManager manager){
        this.manager = manager;
    }

    public void a(ac response){
        manager.notifyMessageCreateFailed(response);
    }
}
