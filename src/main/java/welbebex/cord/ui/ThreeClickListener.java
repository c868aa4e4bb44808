/*
 * Selects the three button alone and reports result code 3 to the dialer controller. Taps are
 * ignored entirely while audio processing is under way.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.util2.AudioProcessor;

class ThreeClickListener implements View.OnClickListener {
    final FilterFanView owner;

    ThreeClickListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AudioProcessor.isProcessing()) {
            return;
        }
        owner.deselectAll();
        owner.threeButton.setSelected(true);
        owner.dialerPadController.updateContactResult(3);
    }
}
