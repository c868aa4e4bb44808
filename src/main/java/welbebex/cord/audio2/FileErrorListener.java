/*
 * On a file-player error, resets the current file player if there is one. It returns false, so the
 * error counts as unhandled and MediaPlayer then calls the completion listener.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class FileErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayerController audioPlayer;

    FileErrorListener(AudioPlayerController audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(audioPlayer.filePlayer != null) {
            audioPlayer.filePlayer.reset();
        }
        return false;
    }
}
