package welbebex.cord.audio2;

/**
 * Posted after readAudio ends. It sends the stopped event only if no new recording has started by
 * the time it runs.
 */
class RecordStopCheckRunnable implements Runnable {
    final AudioRecorder recorder;

    RecordStopCheckRunnable(AudioRecorder recorder){
        this.recorder = recorder;
    }

    @Override
    public void run() {
        //if the recording has stopped (recording variable is false) then dispatch the
        //recording stopped handler
        if(!recorder.isRecording()){
            switch(recorder.mode){
                case 0:
                    recorder.listener.dispatchStopped();
                    break;
                case 1:
                    recorder.listener.dispatchAltStopped();
                    break;
            }
        }
    }
}
