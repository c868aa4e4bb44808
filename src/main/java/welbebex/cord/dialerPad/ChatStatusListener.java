package welbebex.cord.dialerPad;

import welbebex.cord.channels.ChannelRowListener;

class ChatStatusListener extends ChannelRowListener {
    final DialerPadActivity activity;

    ChatStatusListener(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRowChanged(int permissionType) {
        // With no selected channel, nothing happens, not even the message start.
        if (activity.channelDataController.getSelectedChannel() != null) {
            String recipientId = activity.channelDataController.getSelectedChannel().getName();
            long timestamp = System.currentTimeMillis();
            // The same timestamp is used for the message start and the recording, which ties them
            // together.
            activity.messagesController.startMessage(timestamp, recipientId);
            // Type 3 starts a face-animated, non-group recording. Type 2 only toggles whether
            // recording is enabled, and other types do nothing.
            if (permissionType == 3) {
                activity.dialerPadFragment.getPager()
                        .reset();
                activity.uiState.setFaceAnimating(true);
                activity.uiState.setGroupRecording(false);
                activity.startRecording(timestamp);
            } else if (permissionType == 2) {
                // Recording stays disabled while a message is still pending.
                boolean enableRecordMessage = !activity.faceViewController.hasPendingMessage();
                activity.setRecordingEnabled(enableRecordMessage);
            }
        }
    }
}
