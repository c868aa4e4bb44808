/*
 * Defines the five playback events a player listener can receive; DialerPadActivity registers its
 * subclass with the player while resumed and removes it on pause.
 */
package welbebex.cord.audio2;

/**
 * Listener for AudioPlayerController's file playback. Every handler is empty, so subclasses
 * override only the events they need.
 */
public abstract class PlayerCallbacks {

    public void onPlaybackStarted() {
    }

    public void onPlaybackStopped() {
    }

    public void onPlaybackPaused() {
    }

    public void onPlaybackResumed() {
    }

    /**
     * Reports the position and message index saved by playRecordSound once the record sound ends.
     */
    public void onPlaybackProgress(long timestamp, int messageIndex) {
    }
}
