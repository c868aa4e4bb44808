/*
 * On a cancel-cue error, resets and releases the failed player, clears the controller's cancel
 * player and builds a new one at the same volume. Returning true marks the error handled, so no
 * completion callback follows.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class VolumeErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayerController audioPlayer;
    final float volume;

    VolumeErrorListener(AudioPlayerController audioPlayer, float volume) {
        this.audioPlayer = audioPlayer;
        this.volume = volume;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(mp != null) {
            mp.reset();
            mp.release();
            audioPlayer.cancelPlayer = null;
            AudioPlayerController.reloadCancelPlayer(audioPlayer, volume);
        }
        return true;
    }
}
