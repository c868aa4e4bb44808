/*
 * Connects dialer state to the recorder and passes recording events to registered listeners.
 * startRecording requests audio focus. Then, under the dialer controller's lock, it picks mode 0
 * or 1 from the page-loaded and ready state, plays the record sound, marks dialing and announces
 * the start; capture itself begins only through startRecorder. stopRecording clears dialing and
 * either stops the recorder or just reports stopped, then abandons focus. AudioRecorder calls the
 * dispatch methods from its record thread and handler.
 */
package welbebex.cord.audio2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import welbebex.cord.CordApplication;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.selection.SignedUrlCache;
import welbebex.cord.ui.ViewDimens;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioRecorderController implements UploadSink{
    private String controllerName = "audioRecorderController";
    private Context context;
    private DialerPadManager appController;
    private AudioPlayerController audioPlayer;
    private SignedUrlCache urlManager;
    private AudioManager audioManager;
    private AudioRecorder recorder;
    /**
     * A concurrent queue's iterators never throw ConcurrentModificationException, so listeners can
     * be added or removed while a dispatch on another thread iterates.
     */
    private final ConcurrentLinkedQueue<RecordingListener> listeners;
    /**
     * Mode of the last accepted start, 0 or 1, reused by stopRecording both to stop the recorder
     * and to pick which stopped event to send.
     */
    private int lastAction = 0;

    /**
     * The same object is passed to requestAudioFocus and abandonAudioFocus, which identifies the
     * request being abandoned.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

    public AudioRecorderController(Context c){
        context = c;
        listeners = new ConcurrentLinkedQueue<>();
        recorder = new AudioRecorder(c.getFilesDir().getAbsolutePath(), this);
        // The rotation size is the dialer's column count times its row count; a 4 by 3 grid gives
        // 12 files.
        recorder.setFileCount(ViewDimens.getDialerColumnCount()*ViewDimens.getDialerRowCount());
        appController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        audioPlayer = (AudioPlayerController) CordApplication.getController("audioPlayerController");
        urlManager = (SignedUrlCache) CordApplication.getController("signedUrlManager");
        audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Does nothing to the recorder unless dialing is set; the flag is checked and cleared under
     * the dialer lock, so a racing start sees a consistent value. Focus is abandoned on every
     * call, even when not dialing.
     */
    public void stopRecording(boolean save){
        synchronized (appController.getLock()) {
            if (appController.isDialing()) {
                appController.setDialing(false);
                //only stop if we're not already stopped
                if (recorder.isRecording()) {
                    recorder.stopRecording(lastAction, save);
                } else { // Just notify
                    switch (lastAction) {
                        case 0:
                            dispatchStopped();
                            break;
                        case 1:
                            dispatchAltStopped();
                            break;
                    }
                }
            }
        }
        audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * Focus is requested before the lock on every call, even when the start is then refused. A
     * start is refused while dialing, while the dial pad is locked, or while the recorder is
     * recording or not yet ready. Only two state pairs start: page not loaded and ready gives mode
     * 0, page loaded and not ready gives mode 1; the other two do nothing.
     */
    public void startRecording(final long id){
        int afDuration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        // API 19 and up ask for exclusive transient focus; older versions use plain transient
        // focus.
        if(Build.VERSION.SDK_INT >= 19){
            afDuration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
        }
        // Request focus from other music players.
        audioManager.requestAudioFocus(focusListener, audioPlayer.getStreamType(), afDuration);
        synchronized (appController.getLock()) {
            if (!appController.isDialing() && !appController.isDialpadLocked()) {
                if (!recorder.isRecording() && recorder.isReady()) {
                    if (!appController.isPageLoaded() && appController.isReady()) {
                        lastAction = 0;
                        audioPlayer.playRecordSound(id, 0);
                        appController.setDialing(true);
                        dispatchStarted(id);
                    }
                    else if (appController.isPageLoaded() && !appController.isReady()) {
                        lastAction = 1;
                        audioPlayer.playRecordSound(id, 1);
                        appController.setDialing(true);
                        dispatchAltStarted(id);
                    }
                }
            }
        }
    }

    /**
     * Begins capture with the given start time and mode; unlike startRecording, it checks no
     * dialer or recorder state.
     */
    public void startRecorder(long startTime, int mode){
        recorder.startRecording(startTime, mode);
    }

    public void addListener(RecordingListener listener){
        listeners.add(listener);
    }

    public void removeListener(RecordingListener listener){
        listeners.remove(listener);
    }

    public void dispatchAltMarkerReached(long id){
        for(RecordingListener listener : listeners){
            listener.onAltMarkerReached(id);
        }
    }

    public void dispatchAltStopped(){
        for(RecordingListener listener : listeners){
            listener.onAltStopped();
        }
    }

    public void dispatchMarkerReached(long id){
        for(RecordingListener listener : listeners){
            listener.onMarkerReached(id);
        }
    }

    public void dispatchStopped(){
        for(RecordingListener listener : listeners){
            listener.onStopped();
        }
    }

    /**
     * Signed URLs are refreshed before listeners hear of the start.
     */
    public void dispatchAltStarted(long id){
        urlManager.refreshSignedUrls();
        for(RecordingListener listener : listeners){
            listener.onAltRecordingStarted(id);
        }
    }

    public void dispatchStarted(long id){
        urlManager.refreshSignedUrls();
        for(RecordingListener listener : listeners){
            listener.onRecordingStarted(id);
        }
    }

    public void dispatchComplete(long id){
        for(RecordingListener listener : listeners){
            listener.onRecordingComplete(id);
        }
    }

    public void dispatchAltComplete(long id){
        for(RecordingListener listener : listeners){
            listener.onAltRecordingComplete(id);
        }
    }

    /**
     * Sent after finishRecording has patched and closed the file, so the path in the message names
     * a complete WAV.
     */
    public void dispatchSaved(SyncMessage message, long id, int recordMode){
        for(RecordingListener listener : listeners){
            listener.onRecordingSaved(message, id, recordMode);
        }
    }

    public void dispatchDiscarded(long time, int mode){
        for(RecordingListener listener : listeners){
            listener.onRecordingDiscarded(time, mode);
        }
    }

    /**
     * Called for every buffer read, on the record thread, so each listener delays the next read
     * while it runs.
     */
    public void dispatchAmplitude(double amplitude, int mode){
        for(RecordingListener listener : listeners){
            listener.onAmplitudeChanged(amplitude, mode);
        }
    }
}
