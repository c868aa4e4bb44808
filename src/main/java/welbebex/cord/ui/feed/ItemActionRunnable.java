/*
 * Carries one media result to the feed adapter when the panel runs it; FeedListener passes the
 * loaded file path, which is kept in itemTitle.
 */
package welbebex.cord.ui.feed;

import welbebex.cord.messaging.SyncMessage;

class ItemActionRunnable implements Runnable {

    final FeedListener owner;
    final SyncMessage feedItem;
    final String itemTitle;

    ItemActionRunnable(FeedListener owner, SyncMessage feedItem, String itemTitle) {
        this.owner = owner;
        this.feedItem = feedItem;
        this.itemTitle = itemTitle;
    }

    @Override
    public void run() {
        owner.panel.feedAdapter.updateMedia(feedItem, itemTitle);
    }
}
