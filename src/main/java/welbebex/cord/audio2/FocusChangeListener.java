/*
 * Audio focus listener used for the controller's focus requests; it takes no action when focus
 * changes.
 */
package welbebex.cord.audio2;

import android.media.AudioManager;

class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioPlayerController audioPlayer;

    FocusChangeListener(AudioPlayerController audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
