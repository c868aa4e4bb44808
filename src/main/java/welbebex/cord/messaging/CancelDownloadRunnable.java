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
        // remove both takes the held post and clears its entry, so running this twice queues it
        // at most once.
        BytesPostRequest request = (BytesPostRequest) loader.pendingRequests
                .remove(Long.valueOf(page.getNumericId()));
        // No held post for this id means it was dropped or already queued.
        if (request != null) {
            CordApplication.getRequestQueue().add(request);
        }
    }
}
