package welbebex.cord.dialerPad;

import welbebex.cord.audio2.PlayerCallbacks;

/**
 * Listener for audio player events.
 */
class PlayerEventListener extends PlayerCallbacks {
    final DialerPadActivity activity;

    PlayerEventListener(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStarted() {
        // The screen is held on for the whole playback, and onPlaybackStopped releases it.
        activity.keepScreenOn();
        // Paused is cleared before active is set, so a new playback never starts out flagged as
        // paused.
        activity.uiState.setPlaybackPaused(false);
        activity.uiState.setPlaybackActive(true);
    }

    @Override
    public void onPlaybackStopped() {
        activity.releaseScreenOn();
    }

    @Override
    public void onPlaybackPaused() {
        activity.uiState.setPlaybackPaused(true);
    }

    @Override
    public void onPlaybackResumed() {
        activity.uiState.setPlaybackPaused(false);
    }

    @Override
    public void onPlaybackProgress(long timestamp, int messageIndex) {
        // Progress reaches the recorder controller only while the face animation is running and
        // the press still holds: a press released before the record sound ends records nothing.
        if (activity.uiState.isFaceAnimating() && activity.isRecording()) {
            activity.audioRecorderController.startRecorder(timestamp, messageIndex);
        }
    }
}
