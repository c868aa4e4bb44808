/*
 * Once the file player is prepared, seeks to the stored position and starts playback. It then
 * gives that position to the start callback, which startRecording must have set, and fires it.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayerController audioPlayer;
    final int position;

    PreparedListener(AudioPlayerController audioPlayer, int position) {
        this.audioPlayer = audioPlayer;
        this.position = position;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.seekTo(position);
        mp.start();
        audioPlayer.startCallback.setTimestamp(position);
        audioPlayer.startCallback.onChanged();
    }
}
