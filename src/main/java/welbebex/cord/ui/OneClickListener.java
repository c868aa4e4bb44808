/*
 * Selects the one button alone and reports result code 2 to the dialer controller. Taps are
 * ignored entirely while audio processing is under way.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.util2.AudioProcessor;

class OneClickListener implements View.OnClickListener {
    final FilterFanView owner;

    OneClickListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AudioProcessor.isProcessing()) {
            return;
        }
        owner.deselectAll();
        owner.oneButton.setSelected(true);
        owner.dialerPadController.updateContactResult(2);
    }
}
