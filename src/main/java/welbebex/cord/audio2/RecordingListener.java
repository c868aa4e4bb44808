/*
 * Base for recording event callbacks, in which every method is an empty default, so subclasses
 * override only what they need. The Alt methods carry mode 1 events and the others carry mode 0,
 * while the amplitude, saved and discarded callbacks pass the mode.
 */
package welbebex.cord.audio2;

import welbebex.cord.base.IdAssigner;
import welbebex.cord.messaging.SyncMessage;

public abstract class RecordingListener extends IdAssigner {
    public void onAltMarkerReached(long id){}
    public void onMarkerReached(long id){}
    public void onRecordingStarted(long id){}
    public void onRecordingComplete(long id){}
    public void onAltRecordingStarted(long id){}
    public void onAltRecordingComplete(long id){}
    public void onStopped(){}
    public void onAltStopped(){}
    public void onAmplitudeChanged(double amplitude, int mode){}
    public void onRecordingSaved(SyncMessage message, long id, int recordMode){}
    public void onRecordingDiscarded(long id, int recordMode){}
}
