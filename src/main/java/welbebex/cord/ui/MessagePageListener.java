/*
 * Reacts to face views on page type 1 being dismissed or hidden by advancing, confirming or
 * resetting MessageStripView's message sequence held in ChannelManager.
 */
package welbebex.cord.ui;

import android.view.View;

final class MessagePageListener extends ChatListener {
    final MessageStripView outer;

    MessagePageListener(MessageStripView owner) {
        outer = owner;
    }

    @Override
    public void onDismissed(FaceView view, int type) {
        if (view.getPageType() == 1) {
            // Dismissal type 1 on a view in the channel works on the view's adapter position: if
            // that position is not among the queued channel ids the sequence resets, otherwise the
            // selected index becomes 2. Type 0 moves to the next message.
            if (type == 1) {
                if (view.isInChannel() && outer.channelData.getChannelIdCount() > 0) {
                    // get index of dismissed view
                    int parentIndex = outer.recyclerView.getChildAdapterPosition((View) view.getParent());

                    if (outer.channelData.getChannelIds().indexOf(parentIndex) == -1) {
                        outer.resetChannel();
                    } else {
                        outer.channelData.setSelectedIndex(2);
                    }
                }
            } else if (type == 0) {
                outer.showNextMessage();
            }
        }
    }

    @Override
    public void onHidden(FaceView view) {
        // A hidden view advances the sequence only if it is not highlighted and no audio file is
        // playing.
        if (view.getPageType() == 1 && !view.isHighlighted() && !outer.audioPlayerController.isFilePlaying()) {
            outer.showNextMessage();
        }
    }
}
