/*
 * Connects the message cache's callbacks to the feed panel. A load start spins the nav bar's
 * refresh animation, and loaded events replace the adapter's contents. A loaded result or a finish
 * stops the spinner. Media results are posted to the panel's message queue, so the adapter is
 * updated on the UI thread.
 */
package welbebex.cord.ui.feed;

import com.android.volley.VolleyError;

import welbebex.cord.messagecache.MessageCacheListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.Notification2;

import java.util.ArrayList;

class FeedListener extends MessageCacheListener {

    final FeedPanelView panel;

    FeedListener(FeedPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onStarted() {
        panel.getNavBar().startRefreshAnimation(null);
    }

    @Override
    public void onEventsLoaded(ArrayList<Notification2> feed) {
        // If there are no items in the feed, show the empty header, otherwise remove it
        if (feed.isEmpty()) {
            if (panel.feedView.getHeaderViewsCount() == 0) {
                // The adapter is unset while the header goes in and then set again; the header
                // count check stops repeated empty loads from adding it twice.
                panel.feedView.setAdapter(null);
                panel.feedView.addHeaderView(panel.emptyHeader);
                panel.feedView.setAdapter(panel.feedAdapter);
            }

        } else if (panel.feedView.getHeaderViewsCount() > 0 && panel.emptyHeader != null) {
            panel.feedView.removeHeaderView(panel.emptyHeader);

        }
        panel.feedAdapter.setEvents(feed);
        panel.feedAdapter.notifyDataSetChanged();
        panel.getNavBar().stopRefreshAnimation();
    }

    @Override
    public void onFinished() {
        panel.getNavBar().stopRefreshAnimation();
    }

    @Override
    public void onMediaLoaded(SyncMessage feedItem, String filePath) {
        panel.post(new ItemActionRunnable(this, feedItem, filePath));
    }

    @Override
    public void onFailure(VolleyError e) {
        super.onFailure(e);
    }
}
