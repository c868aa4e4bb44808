/*
 * Flag action in the message actions overlay: it reports a channel change for the message's tag
 * and server id.
 */
package welbebex.cord.ui.dialogs;

import android.text.TextUtils;
import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class FlagMessageClickListener implements View.OnClickListener {
    final MessageActionsLayout layout;
    final SyncMessage message;

    FlagMessageClickListener(MessageActionsLayout layout, SyncMessage message) {
        this.layout = layout;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Ignored while the rows are hidden or still fading in, and for messages without a tag,
        // whose flag row bind leaves without a label.
        if(layout.actionsShown && !TextUtils.isEmpty(message.getTag())) {
            layout.channelDataController.notifyChannelChanged(message.getTag(), message.getServerId());
        }
    }
}
