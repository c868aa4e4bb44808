/*
 * On a record-cue error, resets and releases the failed player, clears the controller's record
 * player and builds a new one at the same volume. Returning true marks the error handled, so no
 * completion callback follows.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class PlayErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayerController audioPlayer;
    final float volume;

    PlayErrorListener(AudioPlayerController audioPlayer, float volume) {
        this.audioPlayer = audioPlayer;
        this.volume = volume;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(mp != null) {
            mp.reset();
            mp.release();
            audioPlayer.recordPlayer = null;
            AudioPlayerController.reloadRecordPlayer(audioPlayer, volume);
        }
        return true;
    }
}
