/*
 * Reacts to a channel row change by storing a message entry for the current channel and then
 * acting on the permission type. Type 3 resets recipient selection and starts recording, type 2
 * flips recording enabled, and any other type only stores the entry. Nothing happens while no
 * channel is current.
 */
package welbebex.cord.dialerPad;

import welbebex.cord.channels.ChannelRowListener;

class ChatStatusListener extends ChannelRowListener {
    final DialerPadActivity activity;

    ChatStatusListener(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRowChanged(int permissionType) {
        if (activity.channelDataController.getCurrentChannel() != null) {
            String recipientId = activity.channelDataController.getCurrentChannel().getName();
            // The same timestamp keys the stored text and the recording, so both refer to one
            // message.
            long timestamp = System.currentTimeMillis();
            activity.messagesController.putMessageText(timestamp, recipientId);
            if (permissionType == 3) {
                activity.dialerPadFragment.getRecipientSelectView()
                        .reset();
                activity.uiState.setFaceAnimating(true);
                activity.uiState.setMuted(false);
                activity.startRecording(timestamp);
            } else if (permissionType == 2) {
                boolean enableRecordMessage = !activity.faceViewController.isEnabled();
                activity.setRecordingEnabled(enableRecordMessage);
            }
        }
    }
}
