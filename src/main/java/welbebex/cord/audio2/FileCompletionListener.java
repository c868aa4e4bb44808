/*
 * When the recorded file finishes playing, discards the file player, gives up audio focus and
 * notifies listeners of the stop, which also releases the wake lock.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class FileCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerController audioPlayer;

    FileCompletionListener(AudioPlayerController audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        audioPlayer.resetFilePlayer();
        audioPlayer.audioManager.abandonAudioFocus(audioPlayer.focusListener);
        audioPlayer.notifyStopped();
    }
}
