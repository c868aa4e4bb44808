/*
 * Relays dialer controller events to the lookup dialog: progress updates move its bar, and a
 * reload message closes it.
 */
package welbebex.cord.ui.dialogs;

import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.messaging.SyncMessage;

class ContactLookupListener extends DialerPadListener {
    final ContactLookupDialog contactLookupDialog;

    ContactLookupListener(ContactLookupDialog c) {
        contactLookupDialog = c;
    }

    @Override
    public void onScaleChanged(float scale) {
        // Change progress bar progress
        contactLookupDialog.progressDialog.setProgress((int) (100 * scale));
    }

    @Override
    public void onContactReloaded(SyncMessage message) {
        // Dismiss dialog on completion
        contactLookupDialog.dismiss();
    }
}
