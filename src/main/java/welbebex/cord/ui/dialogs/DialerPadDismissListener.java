/*
 * Dial pad listener that closes the message viewer dialog as soon as the dial pad reports a sync
 * start.
 */
package welbebex.cord.ui.dialogs;

import welbebex.cord.dialerPad.DialerPadListener;

class DialerPadDismissListener extends DialerPadListener {
    final MessageViewerDialog dialog;

    DialerPadDismissListener(MessageViewerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSyncStart() {
        dialog.dismiss();
    }
}
