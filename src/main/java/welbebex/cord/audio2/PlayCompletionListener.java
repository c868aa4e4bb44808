/*
 * When the record cue finishes, rebuilds the record player at the same volume. It then reports the
 * position and index saved by playRecordSound to the player listeners as playback progress.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerController audioPlayer;
    final float volume;

    PlayCompletionListener(AudioPlayerController audioPlayer, float volume) {
        this.audioPlayer = audioPlayer;
        this.volume = volume;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioPlayerController.reloadRecordPlayer(audioPlayer, volume);
        audioPlayer.notifyPlayProgress(audioPlayer.playPosition, audioPlayer.playIndex);
    }
}
