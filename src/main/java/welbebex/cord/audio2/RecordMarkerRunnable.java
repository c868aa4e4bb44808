/*
 * Posted to the recorder's handler; it sends dispatchMarkerReached for mode 0 or
 * dispatchAltMarkerReached for mode 1 with the stored start time, and other modes send nothing.
 */
package welbebex.cord.audio2;

class RecordMarkerRunnable implements Runnable {
    final RecordMarkerListener callback;

    RecordMarkerRunnable(RecordMarkerListener callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (callback.mode) {
            case 0:
                callback.recorder.listener.dispatchMarkerReached(callback.startTime);
                break;
            case 1:
                callback.recorder.listener.dispatchAltMarkerReached(callback.startTime);
                break;
        }
    }
}
