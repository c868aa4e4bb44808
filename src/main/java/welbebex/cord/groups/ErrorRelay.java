package welbebex.cord.groups;

import com.a.a.ac;
import com.a.a.w;

/**
 * Relays failures of the leave request as color failures.
 */
class ErrorRelay implements w{
    final UploadManager manager;

    ErrorRelay (UploadManager manager){
        this.manager = manager;
    }

    public void a(ac response){
        manager.notifyColorFailed(response);
    }
}
