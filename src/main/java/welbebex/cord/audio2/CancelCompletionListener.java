/*
 * When the send cue finishes, rebuilds the send player at the volume it was built with, so the
 * next send cue starts on a fresh player.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class CancelCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerController audioPlayer;
    final float volume;

    CancelCompletionListener(AudioPlayerController audioPlayer, float volume) {
        this.audioPlayer = audioPlayer;
        this.volume = volume;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioPlayerController.reloadSendPlayer(audioPlayer, volume);
    }
}
