package welbebex.cord.selection;

import com.android.volley.Response;

/**
 * Handles a successful signed-URL fetch: it notifies listeners, then refills the queues under the
 * cache lock.
 */
class SignedUrlFetchListener implements Response.Listener {
    final SignedUrlCache owner;

    SignedUrlFetchListener (SignedUrlCache owner) {
        this.owner = owner;
    }


    @Override
    public void onResponse(Object response) {
        //Get signed urls and put into shared pending queues
        UploadBatch batch = (UploadBatch) response;
        //Dispatch urls to any listeners
        owner.dispatchUrls (batch.photoUploads, batch.audioUploads);

        synchronized (owner.lock) {
            //First clear queues if previous signed url has expired
            if (owner.isSignedUrlExpired())
                owner.clearQueues();
            //Add all signed urls to pending urls
            owner.pendingPhotos.addAll(batch.photoUploads);
            owner.pendingAudio.addAll(batch.audioUploads);
            //Save signed url fetch time
            owner.saveFetchTime();
        }

    }
}
