/*
 * When playback finishes, runs the pending playCallback once and clears it so it cannot fire
 * again. It then rebuilds the play player through reloadPlayPlayer with the volume captured at
 * construction.
 */
package welbebex.cord.audio2;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerController audioPlayer;
    final float volume;

    PlaybackCompletionListener(AudioPlayerController audioPlayer, float volume){
        this.audioPlayer = audioPlayer;
        this.volume = volume;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if(audioPlayer.playCallback != null){
            audioPlayer.playCallback.onChanged();
            audioPlayer.playCallback = null;
        }
        AudioPlayerController.reloadPlayPlayer(audioPlayer, volume);
    }
}
