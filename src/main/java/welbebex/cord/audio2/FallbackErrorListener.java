/*
 * On a playback error, resets and releases the failed player, clears playPlayer and rebuilds it
 * through reloadPlayPlayer with the stored volume. Returning true marks the error handled, so no
 * completion callback follows.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class FallbackErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayerController audioPlayer;
    final float volume;

    FallbackErrorListener(AudioPlayerController audioPlayer, float volume){
        this.audioPlayer = audioPlayer;
        this.volume = volume;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(mp != null){
            mp.reset();
            mp.release();
            audioPlayer.playPlayer = null;
            AudioPlayerController.reloadPlayPlayer(audioPlayer, volume);
        }
        return true;
    }
}
