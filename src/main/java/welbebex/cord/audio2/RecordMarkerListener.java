/*
 * Runs AudioRecorder's two-stage marker. The first event, at frame 1, moves the marker to the
 * 12-second end, sets markerReached and posts a RecordMarkerRunnable to the recorder's handler. A
 * later event stops recording with the recorder's current mode and save flag. If moving the marker
 * throws, markerReached stays false and the next event tries again.
 */
package welbebex.cord.audio2;

import android.media.AudioRecord;

class RecordMarkerListener implements AudioRecord.OnRecordPositionUpdateListener {
    final AudioRecorder recorder;
    final int mode;
    final long startTime;

    RecordMarkerListener(AudioRecorder recorder, int mode, long startTime){
        this.recorder = recorder;
        this.mode = mode;
        this.startTime = startTime;
    }

    @Override
    public void onMarkerReached(AudioRecord audioRecord) {
        if(!recorder.markerReached) {
            try{
                //set a marker for the end of the recording file
                audioRecord.setNotificationMarkerPosition(recorder.getMarkerPosition());
                recorder.markerReached = true;
                recorder.handler.post(new RecordMarkerRunnable(this));
            }catch(IllegalStateException e){
                recorder.markerReached = false;
            }
        }else{
            recorder.stopRecording(recorder.mode, recorder.saveRecording);
        }
    }

    @Override
    public void onPeriodicNotification(AudioRecord audioRecord) {

    }
}
