package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;

/**
 * The recording bar's cancel button: the recording in progress is thrown away.
 */
class RecordingCancelCallback extends ResultListener {
    final MicFrameLayout owner;

    RecordingCancelCallback(MicFrameLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.cancelRecording();
    }
}
