/*
 * Handles taps on the forward button. It stops any recording first, even when the button is
 * hidden. Then, if the button is visible and there is a current message, it enqueues that message
 * and tells the dialer pad a sync has started.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class ForwardClickListener implements View.OnClickListener {

    final MessageHeaderView header;

    ForwardClickListener(MessageHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.audioPlayerController.stopRecording();
        if (v.getVisibility() == View.VISIBLE) {
            SyncMessage sm = header.messagesController.getCurrentMessage();
            if (sm != null) {
                header.dialerPadController.notifyDialogShown();
                header.messagesController.enqueueMessage(sm);
                header.dialerPadController.notifySyncStart();
                header.dialerPadController.notifyDialogShown();
            }
        }
    }
}
