/*
 * Runs when playback finishes and passes its controller and the volume captured at construction to
 * AudioPlayerController.reloadCancelPlayer.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class AdvanceCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerController audioPlayer;
    final float volume;

    AdvanceCompletionListener(AudioPlayerController audioPlayer, float volume) {
        this.audioPlayer = audioPlayer;
        this.volume = volume;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        AudioPlayerController.reloadCancelPlayer(audioPlayer, volume);
    }
}
