/*
 * Handles taps on the reply bubble. It stops recording, marks the current message's source as a
 * touched contact, activates main button 2 and adds the source as a dialer-pad entry. It runs
 * without the visibility check the other header listeners make.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

import android.view.View;

import welbebex.cord.model.UserData;
import welbebex.cord.ui.ButtonState;

class ReplyClickListener implements View.OnClickListener {

    final MessageHeaderView header;

    ReplyClickListener(MessageHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.dialerPadController.notifyDialogShown();
        header.audioPlayerController.stopRecording();
        header.dialerPadController.setRecording(false);

        UserData msgSender = header.messagesController.getCurrentSource();
        header.contactsController.touchContact(msgSender.getCordKey());
        // The flags are set directly on the returned ButtonState before notifyLoadFinished is
        // sent.
        ButtonState reply = header.dialerPadController.getMainButton(2);
        reply.active = true;
        reply.enabled = true;
        reply.visible = true;
        header.dialerPadController.notifyLoadFinished();
        header.dialerPadController.notifyEntryAdded(msgSender.getCordKey(), msgSender.getLevel(),  true);
        header.dialerPadController.notifyDialogShown();
    }
}
