/*
 * Passed to processFrame. It offsets that progress by 0.1 so it continues from the 0.1 reported
 * once the file is read.
 */
package welbebex.cord.util2;

import welbebex.cord.callback2.ResultListener;

class ResampleProgressListener extends ResultListener {
    final AudioFilterTask audioTask;
    ResampleProgressListener(AudioFilterTask task) {
        audioTask = task;
    }


    @Override
    public void onFloat(float f) {
        audioTask.reportProgress(.1f+f);
    }
}
