package welbebex.cord.groups;

import com.a.a.ac;
import com.a.a.w;

/**
 * Reports a failed raw photo upload through onPhotoFailed.
 */
class BytesUploadError implements w{
    final UploadManager manager;

    BytesUploadError (UploadManager manager) {
        this.manager = manager;
    }

    public void a(ac response){
        manager.notifyPhotoFailed(response);
    }
}
