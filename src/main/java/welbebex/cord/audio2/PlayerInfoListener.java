/*
 * Handles info events for the player controller by returning true for every event and doing
 * nothing else.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {
    final AudioPlayerController audioPlayer;

    PlayerInfoListener(AudioPlayerController audioPlayer){
        this.audioPlayer = audioPlayer;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return true;
    }
}
