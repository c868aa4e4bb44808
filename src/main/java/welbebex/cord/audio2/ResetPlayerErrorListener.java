/*
 * On a playback error, resets and releases the failed player, clears sendPlayer and rebuilds it
 * through reloadSendPlayer with the stored volume. Returning true marks the error handled, so no
 * completion callback follows.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class ResetPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayerController audioPlayer;
    final float volume;

    ResetPlayerErrorListener(AudioPlayerController audioPlayer, float volume) {
        this.audioPlayer = audioPlayer;
        this.volume = volume;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(mp != null) {
            mp.reset();
            mp.release();
            audioPlayer.sendPlayer = null;
            AudioPlayerController.reloadSendPlayer(audioPlayer, volume);
        }
        return true;
    }
}
