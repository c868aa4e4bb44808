/*
 * Forwards the dialer-pad controller's onColorChanged value to ColorPreviewPage.setSelectedOption,
 * which reads it as option 1 or 2.
 */
package welbebex.cord.ui.onboarding;

import welbebex.cord.dialerPad.DialerPadListener;

class ContactsSyncListener extends DialerPadListener {

    final ColorPreviewPage owner;

    ContactsSyncListener(ColorPreviewPage owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(int color) {
        owner.setSelectedOption(color);
    }
}
