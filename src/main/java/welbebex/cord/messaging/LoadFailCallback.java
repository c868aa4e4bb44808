package welbebex.cord.messaging;

import com.a.a.ac;
import com.a.a.w;

class LoadFailCallback implements w {

    final WearMessageSender loader;

    final SyncMessage page;

    LoadFailCallback(WearMessageSender loader, SyncMessage page) {
        this.loader = loader;
        this.page = page;
    }

    @Override
    public void a(ac error) {
        // Puts the page back to upload state 2, the same state a successful load sets.
        page.setUploadState(2);
        loader.setState(0);
        WearMessageSender.notifySendError(loader, error);
    }
}
