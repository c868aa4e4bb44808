/*
 * Focus-change callback that AudioRecorderController passes when it requests and abandons audio
 * focus; every change is ignored.
 */
package welbebex.cord.audio2;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioRecorderController controller;

    AudioFocusListener(AudioRecorderController controller){
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
