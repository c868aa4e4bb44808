/*
 * Body of the record thread: runs the blocking readAudio loop with the AudioRecord captured here,
 * which it keeps after AudioRecorder drops its own reference.
 */
package welbebex.cord.audio2;

import android.media.AudioRecord;

class RecordStartRunnable implements Runnable {
    final AudioRecorder recorder;
    final AudioRecord audioRecord;
    final long startTime;

    RecordStartRunnable(AudioRecorder recorder, AudioRecord audioRecord, long startTime){
        this.recorder = recorder;
        this.audioRecord = audioRecord;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        recorder.readAudio(audioRecord, startTime);
    }
}
