package welbebex.cord.messaging;

import com.a.a.ac;
import com.a.a.w;

class LoadErrorCallback implements w {

    final WearMessageSender loader;

    final SyncMessage page;

    LoadErrorCallback(WearMessageSender loader, SyncMessage page) {
        this.loader = loader;
        this.page = page;
    }

    @Override
    public void a(ac error) {
        // Resets both the page upload state and the sender state before notifying, so listeners
        // see an idle sender.
        page.setUploadState(0);
        loader.setState(0);
        WearMessageSender.notifyUploadError(loader, error);
        // Clears the signed URL manager so the next attempt does not reuse it.
        loader.signedUrlManager.reset();
    }
}
