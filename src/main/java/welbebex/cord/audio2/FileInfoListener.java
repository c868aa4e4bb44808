/*
 * Receives info events from the file player and ignores them; returning false marks each event as
 * not handled.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class FileInfoListener implements MediaPlayer.OnInfoListener {
    final AudioPlayerController audioPlayer;

    FileInfoListener(AudioPlayerController audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
