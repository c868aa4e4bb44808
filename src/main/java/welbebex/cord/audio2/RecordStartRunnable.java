package welbebex.cord.audio2;

/**
 * Body of the record thread; blocks in readAudio until recording stops.
 */
class RecordStartRunnable implements Runnable {
    final AudioRecorder recorder;
    final long startTime;

    RecordStartRunnable(AudioRecorder recorder, long startTime){
        this.recorder = recorder;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        recorder.readAudio(startTime);
    }
}
