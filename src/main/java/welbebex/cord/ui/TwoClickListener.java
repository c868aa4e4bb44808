/*
 * Selects the two button alone and reports result code 1 to the dialer controller. Taps are
 * ignored entirely while audio processing is under way.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.util2.AudioProcessor;

class TwoClickListener implements View.OnClickListener {
    final FilterFanView owner;

    TwoClickListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AudioProcessor.isProcessing()) {
            return;
        }
        owner.deselectAll();
        owner.twoButton.setSelected(true);
        owner.dialerPadController.updateContactResult(1);
    }
}
