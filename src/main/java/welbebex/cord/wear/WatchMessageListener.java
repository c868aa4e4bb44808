/*
 * Dispatches the watch's data and message events to WearMessageController. A changed
 * /wearNewMessage item becomes an asset load whose callback sends the message, or an immediate
 * failure reply when it has no audio. Each message path maps to one controller or sender call.
 * Other data paths, deleted items and unknown message paths are ignored.
 */
package welbebex.cord.wear;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;

import java.util.List;

import welbebex.cord.util2.AssetUtils;

/**
 * Reads the watch's new-message data item and its message requests for WearMessageController.
 */
class WatchMessageListener extends WearMessageListener {
    final WearMessageController controller;

    WatchMessageListener(WearMessageController controller) {
        this.controller = controller;
    }

    @Override
    public void onDataChanged(List<DataEvent> dataEvents) {
        for (DataEvent event : dataEvents) {
            // One call may carry several events. Each is handled in turn, and only changed items
            // at exactly this path are read.
            if (event.getType() == DataEvent.TYPE_CHANGED
                    && event.getDataItem().getUri().getPath().equals("/wearNewMessage")) {
                DataMap item = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                Asset audio = item.getAsset("audio");
                String recipientId = item.getString("recipient_id");
                // A missing duration key reads as 0 and a missing recipient as null;
                // sendWatchMessage then answers null with failure.
                long duration = item.getLong("duration");
                if (audio == null) {
                    controller.replyToWatch(false);
                } else {
                    // The audio bytes arrive later in the callback, which queues the message.
                    AssetUtils.loadAssetAsync(audio, new WatchMessageAudioCallback(controller, recipientId, duration));
                }
            }
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        if (path.equals("cancel_sending_message")) {
            controller.cancelWatchMessage();
        } else if (path.equals("play_on_watch_data_request")) {
            // path:::guid:::messageId:::fromUserId of the phone's copy; its audio goes back to
            // the watch to be played at once.
            controller.messageSender.sendAudioData(messageEvent.getData(), true);
        } else if (path.equals("mark_message_read_request")) {
            // messageId:::fromUserId:::guid of a message played on the watch.
            String[] parts = new String(messageEvent.getData()).split(":::");
            // parts[0] is the messageId. The bytes are decoded with the platform's default charset
            // before splitting.
            controller.messageSender.deleteMessageRemote(parts[0]);
        } else if (path.equals("/handheldWakeup")) {
            controller.prepareUpload();
        }
    }
}
