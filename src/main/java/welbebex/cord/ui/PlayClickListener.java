/*
 * Selects the play button alone and reports result code 0 to the dialer controller. Taps are
 * ignored entirely while audio processing is under way.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.util2.AudioProcessor;

class PlayClickListener implements View.OnClickListener {
    final FilterFanView owner;

    PlayClickListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AudioProcessor.isProcessing()) {
            return;
        }
        owner.deselectAll();
        owner.playButton.setSelected(true);
        owner.dialerPadController.updateContactResult(0);
    }
}
