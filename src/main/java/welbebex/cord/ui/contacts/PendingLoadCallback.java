/*
 * When a profile result is reported, it starts the AvatarView's queued image task, moving
 * pendingLoader into currentLoader; the result itself is ignored.
 */
package welbebex.cord.ui.contacts;

import android.os.AsyncTask;
import android.text.TextUtils;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.util2.ImageLoadResult;

class PendingLoadCallback extends ResultListener {
    final AvatarView owner;

    PendingLoadCallback(AvatarView owner) {
        this.owner = owner;
    }

    @Override
    public void onProfile(ImageLoadResult result) {
        // Nothing runs when no task is queued or when the queued task's url is empty.
        if (owner.pendingLoader != null && !TextUtils.isEmpty(owner.pendingLoader.url)) {
            owner.currentLoader = owner.pendingLoader;
            owner.currentLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    owner.currentLoader.url, owner.currentLoader.cacheKey);
            owner.pendingLoader = null;
        }
    }
}
