package welbebex.cord.messaging;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.BytesPostRequest;

class CancelDownloadRunnable implements Runnable {

    final WearMessageSender loader;

    final SyncMessage page;

    CancelDownloadRunnable(WearMessageSender loader, SyncMessage page) {
        this.loader = loader;
        this.page = page;
    }

    @Override
    public void run() {
        // remove both takes the pending request and clears its entry, so running this twice
        // cancels at most once.
        BytesPostRequest request = (BytesPostRequest) loader.pendingRequests
                .remove(Long.valueOf(page.getNumericId()));
        // No pending request for this id means there is nothing to cancel.
        if (request != null) {
            CordApplication.getRequestQueue().add(request);
        }
    }
}
