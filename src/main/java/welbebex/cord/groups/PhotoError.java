package welbebex.cord.groups;

import com.a.a.ac;
import com.a.a.w;

/**
 * Failure of the photo message request after the upload itself succeeded.
 */
class PhotoError implements w{
    final UploadManager manager;

    PhotoError(UploadManager manager) {
        this.manager = manager;
    }

    public void a(ac response){
        manager.notifyMessageFailed(response);
    }
}
