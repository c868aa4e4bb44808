/*
 * Runs after the sync panel slides in. It hides the contact source selector and, if an activity
 * host is attached, asks the host to start contact sync.
 */
package welbebex.cord;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class SyncDoneCallback extends ResultListener {
    final SyncClickListener clickListener;

    SyncDoneCallback(SyncClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete() {
        clickListener.fragment.contactSourceSelectorView.setVisibility(View.INVISIBLE);
        if (clickListener.fragment.activityHost != null) {
            clickListener.fragment.activityHost.startContactSync();
        }
    }
}
