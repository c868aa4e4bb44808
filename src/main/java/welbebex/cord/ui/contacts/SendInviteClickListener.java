/*
 * Sends the invitation. The selected ids and the current channel's id, under the key channel_id,
 * go into a ContactDataHolder. The channel controller saves it asynchronously. The view is then
 * cleared, slid out and stripped of its cursors, and the send sound plays.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

class SendInviteClickListener implements View.OnClickListener {
    final InviteFriendsView outer;

    SendInviteClickListener(final InviteFriendsView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.dialerController.notifyKeypadHidden();
        ArrayList<String> contactIds = new ArrayList<String>();
        // A copy is needed because clearAll empties selectedIds right after the async save is
        // queued.
        contactIds.addAll(outer.selectedIds);
        HashMap<String, String> channel_id = new HashMap<String, String>();
        channel_id.put("channel_id", outer.channelController.getCurrentChannel().getId());
        ContactDataHolder holder = new ContactDataHolder(channel_id, contactIds);
        outer.channelController.saveChannelsAsync(holder);
        outer.clearAll();
        outer.slideOut();
        outer.clearCursors();
        outer.audioController.startSendPlayer();
    }
}
