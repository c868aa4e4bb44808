/*
 * Passes recorder events to the contact fragment. It sets the recording and muted flags on the
 * dialer controller and drives the microphone view's pulse and amplitude. When a recording is
 * saved, it posts a RecorderPlayRunnable to the UI thread, which places the message.
 */
package welbebex.cord;

import welbebex.cord.audio2.RecordingListener;
import welbebex.cord.messaging.SyncMessage;

class RecorderCallback extends RecordingListener {
    final ContactManagementFragment fragment;
    RecorderCallback(ContactManagementFragment fragment) {this.fragment = fragment;}


    @Override
    public void onRecordingStarted(long storageSpace) {
        fragment.dialerPadApplicationController.setRecording(true);
        fragment.animateSlideIn();
    }

    @Override
    public void onAltRecordingStarted(long storageSpace) {
        fragment.dialerPadApplicationController.setMuted(true);
    }

    @Override
    public void onAltRecordingComplete(long storageSpace){
        fragment.getRecordingMicView().startPulse();
        fragment.dialerPadApplicationController.setMuted(false);

    }

    @Override
    public void onAltStopped() {
        // The group preview is refreshed from the controller before the pulse stops and the
        // recording flag is turned off.
        fragment.setGroupPreview(fragment.dialerPadApplicationController.getGroupPreview());
        fragment.getRecordingMicView().stopPulse();
        fragment.dialerPadApplicationController.setRecording(false);
    }

    @Override
    public void onAmplitudeChanged(double amplitude, int index) {
        // Only amplitude reports for index 1 move the microphone view; reports for any other index
        // are ignored.
        if(index == 1) {
            fragment.getRecordingMicView().setTargetAmplitude(amplitude);
        }

    }

    @Override
    public void onRecordingSaved(final SyncMessage message, long storageSpace, int index) {
        // runOnUiThread is called on the activity, so a fragment with no activity skips the saved
        // message here.
        if(index == 1 && fragment.getActivity() != null) {
            final ContactManagementFragment fragment = RecorderCallback.this.fragment;
            final Runnable r = new RecorderPlayRunnable(RecorderCallback.this, message);
            fragment.getActivity().runOnUiThread(r);
        }
    }

    @Override
    public void onRecordingDiscarded(long storageSpace, int index) {
        // Only a discard at index 0 removes message text; the storageSpace value is passed to
        // removeMessageText as it arrives.
        if(index == 0) {
            fragment.messagesController.removeMessageText(storageSpace);
        }
    }
}
