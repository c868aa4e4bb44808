/*
 * Drives the watch side of recording a voice message and handing it to the paired handheld. A
 * caller starts recording on a grid page. The recorder's callbacks feed amplitude to that page
 * and, once a clip is finished and not cancelled, either show a contact list (microphone page) or
 * send straight to the page's own contact. Sending packs the audio bytes, recipient id, duration
 * and a timestamp into one data item, and the handheld answers with success or failure messages
 * that animate the page and return state to DEFAULT. The state, the current page and the cancel
 * flag are shared between UI code and recorder and handheld callbacks, and outcomes are broadcast
 * to registered listeners.
 */
package welbebex.cord.message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import welbebex.cord.CordWearApplication;
import welbebex.cord.audio.AudioRecorderW;
import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.constants.SharedConstantsW;
import welbebex.cord.dependencyManager.DependencyBaseInterface;
import welbebex.cord.gridView.GridViewPage;
import welbebex.cord.gridView.GridViewPageObject;
import welbebex.cord.handheld.HandheldController;
import welbebex.cord.util.FileIoUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class MessageController implements DependencyBaseInterface {

    /**
     DataMap constants for WEAR_NEWMESSAGE path
     */
    public static final String WEAR_NEWMESSAGE_TIMESTAMP_DATAMAP_KEY = "timestamp";
    public static final String WEAR_NEWMESSAGE_AUDIO_DATAMAP_KEY = "audio";
    public static final String WEAR_NEWMESSAGE_DURATION_DATAMAP_KEY = "duration";
    public static final String WEAR_NEWMESSAGE_RECEIPIENT_DATAMAP_KEY = "recipient_id";

    /**
     MessagePaths for data being send to / from handheld
     */
    public static final String WEAR_NEWMESSAGE_DATA_PATH = "/wearNewMessage";
    /**
     * The handheld answers a send with a message on one of these two paths, and
     * handheldControllerListener compares the path by exact string equality, so any other path is
     * ignored.
     */
    public static final String WEAR_NEWMESSAGE_SUCCESS_MESSAGE_PATH = WEAR_NEWMESSAGE_DATA_PATH + "/success";
    public static final String WEAR_NEWMESSAGE_FAILURE_MESSAGE_PATH = WEAR_NEWMESSAGE_DATA_PATH + "/failure";
    /**
     * Sent to the handheld with an empty payload by cancelDispatchingToHandheld, only after the
     * page has animated back to static.
     */
    public static final String CANCEL_SENDING_CURRENT_MESSAGE = "cancel_sending_message";

    /**
     Constants
     */
    private static final String LOG_TAG = "MessageController";

    /**
     Message States
     */
    public enum MessageState {
        /**
         * DEFAULT is idle; startNewMessageRecording moves to CREATING, stop or cancel to STOPPED,
         * a delivered clip to CREATED, sending to DISPATCHING, and a cancelled clip, a cancelled
         * send or a handheld answer brings it back to DEFAULT.
         */
        DEFAULT,
        CREATING,
        STOPPED,
        CREATED,
        DISPATCHING

    }

    /**
     Base Objects
     */
    private Context context;
    /**
     * Set only by startNewMessageRecording; the recorder and handheld callbacks dereference it and
     * cast its context to an Activity to reach the UI thread, so a recording must have been
     * started before those callbacks arrive.
     */
    private GridViewPage currentGridViewPage;
    private AudioRecorderW audioRecorder;
    private HandheldController handheldController;

    /**
     Current States
     */
    private MessageState currentMessageState = MessageState.DEFAULT;

    /**
     Current Audio Recorder Data
     */
    private long newMessageDuration;
    /**
     * Written by _newMessageCreated and read by dispatchMessageToHandheld, which may run later
     * from recipientSelected, so they hold the last finished clip until it is sent.
     */
    private String newMesssageFilePath;

    /**
     Listeners
     */
    private final Set<MessageControllerListener> messageControllerListeners;

    /**
    Requires Permission callbackMap
     */
    private HashMap<Integer, BasicCallbackW> permissionCallbackMap = new HashMap<>();

    /**
     Constructor
     * @param c
     * @param hc
     */
    public MessageController(Context c, HandheldController hc) {
        this.context = c;
        this.handheldController = hc;
        // Listeners are notified in registration order, and adding the same listener twice still
        // notifies it once.
        this.messageControllerListeners = new LinkedHashSet<>();
        // Recordings are written under the app's private files directory.
        this.audioRecorder = new AudioRecorderW(context.getFilesDir().getAbsolutePath(), context, this);
        // Runs after audioRecorder is built because it subscribes to it; the two listener fields
        // are initialised before the constructor body runs, so they are non-null here.
        registerListeners();
    }

    private void registerListeners() {
        audioRecorder.addListener(this.audioRecorderListener);
        handheldController.addListener(this.handheldControllerListener);
    }

    public MessageState getCurrentMessageState() {
        return this.currentMessageState;
    }

    /**
     MessageControllerListener register / remove
     */

    public void addListener(MessageControllerListener listenerToRegister) {
        this.messageControllerListeners.add(listenerToRegister);
    }

    public void removeListener(MessageControllerListener listenerToRemove) {
        this.messageControllerListeners.remove(listenerToRemove);
    }

    /**
     Public Accessible Controller Methods
     */

    public void startNewMessageRecording(final GridViewPage pageView) {
        // Without RECORD_AUDIO nothing is recorded: listeners are asked to request the permission,
        // and the callback stored under the request code only calls getValidSampleRates on the
        // recorder.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
             != PackageManager.PERMISSION_GRANTED)
        {
            notifyOnRuntimePermissionNeeded(
                    Manifest.permission.RECORD_AUDIO,
                    SharedConstantsW.RC_PERMISSION_RECORD_AUDIO,
                    new BasicCallbackW() {
                        @Override
                        public void fire() {
                            audioRecorder.getValidSampleRates();
                        }
                    });
        } else if (this.currentMessageState != MessageState.CREATING) {
            this.currentMessageState = MessageState.CREATING;
            this.handheldController.wakeupHandheld();
            pageView.getGridViewPageObject();
            this.currentGridViewPage = pageView;
            // Recording starts only when the page's transition animation ends, and the recording
            // animation starts only once the recorder reports it has started.
            this.currentGridViewPage.animateFromPrerecordingToRecording(
                    new BasicCallbackW() {
                        @Override
                        public void fire() {
                            audioRecorder.startRecording(new BasicCallbackW(){
                                @Override
                                public void fire() {
                                    synchronized (cancelLock) {
                                        // Cleared under the lock so a clip from this recording is
                                        // passed on by onNewMessageCreated rather than dropped as
                                        // cancelled.
                                        newMessageDidCancel = false;
                                    }
                                    pageView.animateRecording();
                                }
                            });
                        }
                    }
            );
        }
    }

    /**
     * Runs on the UI thread, posted there by onChangeAmplitude.
     */
    private void _amplitudeChanged(double amplitude) {
        currentGridViewPage.setLargeCircleButtonTargetAmplitude(amplitude);
    }

    /**
     * A clip shorter than the recorder's minimum is dropped as a cancel: the recorder stops and
     * the page animates back, and state returns to DEFAULT.
     */
    public void stopNewMessageRecording() {
        this.currentMessageState = MessageState.STOPPED;
        // The recorder decides whether the clip is long enough; below that the whole stop turns
        // into a cancel.
        if (!audioRecorder.hasMinimumClipDurationBeenReached()) {
            cancelNewMessageRecording();
        } else {
            synchronized (cancelLock) {
                // Cleared before stopRecording so a clip the recorder reports after stopping
                // passes the cancel check in onNewMessageCreated.
                newMessageDidCancel = false;
            }
            this.currentGridViewPage.stopAnimatingRecording();
            this.audioRecorder.stopRecording();
        }
    }

    /**
     * Runs on the UI thread after a non-cancelled clip arrives. A MICROPHONE page has no recipient
     * yet, so it shows the contact list and waits for recipientSelected; any other page type sends
     * at once to the contact in its page object.
     */
    private void _newMessageCreated(long duration, String filepath) {
        this.currentMessageState = MessageState.CREATED;
        this.newMessageDuration = duration;
        this.newMesssageFilePath = filepath;

        GridViewPageObject pageObject = currentGridViewPage.getGridViewPageObject();
        if (pageObject.getPageType() == GridViewPageObject.PageType.MICROPHONE) {
            currentGridViewPage.animateFromRecordingToContactListView();
        } else {
            currentGridViewPage.animateFromRecordingToSending();
            dispatchMessageToHandheld(pageObject.getContactDataMap());
        }
        synchronized (cancelLock) {
            newMessageDidCancel = false;
        }

    }

    /**
     * The flag is set before stopRecording so a clip reported afterwards is dropped in
     * onNewMessageCreated. While recording, state reaches DEFAULT and listeners hear of the cancel
     * only after the cancel animation ends; otherwise both happen immediately.
     */
    public void cancelNewMessageRecording() {
        this.currentMessageState = MessageState.STOPPED;
        if (audioRecorder.isRecording()) {
            synchronized (cancelLock) {
                newMessageDidCancel = true;
            }
            audioRecorder.stopRecording();
            this.currentGridViewPage.cancelAnimatingRecording(new BasicCallbackW() {
                 @Override
                 public void fire() {
                     currentMessageState = MessageState.DEFAULT;
                     notifyOnMessageCancel();
                 }
            });
        } else {
            synchronized (cancelLock) {
                newMessageDidCancel = true;
            }
            currentMessageState = MessageState.DEFAULT;
            notifyOnMessageCancel();
        }
    }

    /**
     * Sends the clip stored by the last _newMessageCreated, so it needs a finished recording
     * first.
     */
    public void recipientSelected(GridViewPage viewPage, DataMap recipientDataMap) {
        viewPage.animateFromContactListViewToSending();
        dispatchMessageToHandheld(recipientDataMap);
    }

    /**
     * State returns to DEFAULT and the handheld is told to cancel only after the page has animated
     * back to static.
     */
    public void cancelDispatchingToHandheld(final GridViewPage pageView) {
        pageView.animateFromSendingToStatic(new BasicCallbackW(){
            @Override
            public void fire() {
                currentMessageState = MessageState.DEFAULT;
                handheldController.sendMessageToHandheld(CANCEL_SENDING_CURRENT_MESSAGE, new byte[0]);
                notifyOnMessageDispatchCancel();
            }
        });
    }

    /**
     * State becomes DISPATCHING before the data item is queued, and listeners hear
     * onNewMessageDispatched right after queuing; the handheld's verdict arrives later through
     * handheldControllerListener.
     */
    private void dispatchMessageToHandheld(DataMap recipientDataMap) {
        this.currentMessageState = MessageState.DISPATCHING;
        updateNewMessageToHandheld(this.newMessageDuration, this.newMesssageFilePath, recipientDataMap);
        notifyOnNewMessageDispatched();
    }

    /**
     Audio File To Asset Converters
     */

    private Asset createAssetFromAudioFilepath(String filepath) {
        // Reads the whole file into memory and wraps the bytes as an Asset; if reading fails the
        // trace is printed and null is returned, and that null is what goes into the data map.
        Asset asset = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            FileInputStream audioFileStream = new FileInputStream(filepath);
            BufferedInputStream audioBufferedInputStream = new BufferedInputStream(audioFileStream);
            byte[] audioData = FileIoUtils.convertStreamToByteArray(audioBufferedInputStream);
            audioFileStream.close();
            audioBufferedInputStream.close();
            asset = Asset.createFromBytes(audioData);
        } catch (IOException exc) {
            exc.printStackTrace();
        }
        return asset;
    }

    /**
     updateNewMessageToHandheld
     * @param duration
     * @param audioFilepath
     * @param recipient
     *
     * Recipient user data DataMap passed in, as well as duration of this message
     * Send to handheld as a data item
     *
     */

    private void updateNewMessageToHandheld(long duration, String audioFilepath, DataMap recipient) {
        // Every message uses the same path, so each put replaces the previous data item there; the
        // timestamp makes two puts differ even when the clip, recipient and duration match.
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create(WEAR_NEWMESSAGE_DATA_PATH);
        DataMap putDataMap = putDataMapReq.getDataMap();
        putDataMap.putAsset(WEAR_NEWMESSAGE_AUDIO_DATAMAP_KEY, createAssetFromAudioFilepath(audioFilepath));
        // The recipient's id is read from its contact DataMap under MessageDataW.KEY_ID.
        putDataMap.putString(WEAR_NEWMESSAGE_RECEIPIENT_DATAMAP_KEY, recipient.getString(MessageDataW.KEY_ID));
        putDataMap.putLong(WEAR_NEWMESSAGE_DURATION_DATAMAP_KEY, duration);
        putDataMap.putLong(WEAR_NEWMESSAGE_TIMESTAMP_DATAMAP_KEY, System.currentTimeMillis());
        PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();
        // Uses the application's shared GoogleApiClient, and the returned result is not awaited,
        // so failures surface only through the handheld's failure message.
        Wearable.DataApi.putDataItem(CordWearApplication.getGoogleApiClient(), putDataReq);
    }

    /**
     Internal State Handler Methods
     */

    private void newMessageDispatchedSuccess() {
        ( (Activity) currentGridViewPage.getContext() ).runOnUiThread(
            new Runnable(){
                @Override
                public void run() {
                    // Called from the handheld listener, so the animation is posted to the page
                    // activity's UI thread; state goes back to DEFAULT and listeners are told only
                    // when the success animation ends.
                    currentGridViewPage.animateSendingSuccess(
                        new BasicCallbackW(){
                            @Override
                            public void fire() {
                                currentMessageState = MessageState.DEFAULT;
                                notifyOnMessageDispatchSuccess();                            }
                        }
                    );
                }
            }
        );
    }

    /**
     * Same flow as the success case, but the page animates back to static before state resets and
     * listeners hear of the failure.
     */
    private void newMessageDispatchedFailure() {
        ( (Activity) currentGridViewPage.getContext() ).runOnUiThread(
            new Runnable(){
                @Override
                public void run() {
                    currentGridViewPage.animateFromSendingToStatic(
                        new BasicCallbackW(){
                            @Override
                            public void fire() {
                                currentMessageState = MessageState.DEFAULT;
                                notifyOnMessageDispatchFailure();
                            }
                        }
                    );
                }
            }
        );
    }

    /**
     AudioRecorderListener Implementation
     */

    private AudioRecorderW.AudioRecorderListener audioRecorderListener = new AudioRecorderW.AudioRecorderListener() {
        @Override
        public void onNewMessageCreated(final long duration, final String filepath) {
            // The cancel flag is read under the lock, so a clip that arrives after a cancel is
            // dropped; otherwise it is handled on the UI thread.
            synchronized (cancelLock) {
                if (!newMessageDidCancel) {
                    ((Activity) currentGridViewPage.getContext()).runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                               _newMessageCreated(duration, filepath);
                            }
                        }
                    );
                }
            }
        }

        @Override
        public void onChangeAmplitude(double amplitudeProportion) {
            // Copied to a final local so the anonymous Runnable can capture it.
            final double floatAmplitudeProportionToPass = amplitudeProportion;
            ((Activity) currentGridViewPage.getContext()).runOnUiThread(
                new Runnable(){
                    @Override
                    public void run() {
                        _amplitudeChanged(floatAmplitudeProportionToPass);
                    }
                }
            );
        }

        // Start, stop and minimum-duration events need no action here; the controller reacts only
        // to finished clips and amplitude.
        @Override
        public void onRecordingStart() {

        }

        @Override
        public void onRecordingStop() {

        }

        @Override
        public void onMinimumDurationElapsed() {

        }

    };

    /**
     * Static, so one lock is shared by every instance; it guards newMessageDidCancel between the
     * recorder's callback thread and the UI thread.
     */
    private static final Object cancelLock = new Object();

    /**
     * True after a cancel until the next recording starts or a clip is stopped or delivered; while
     * true, reported clips are discarded.
     */
    private boolean newMessageDidCancel = false;

    private HandheldController.HandheldControllerListener handheldControllerListener = new HandheldController.HandheldControllerListener() {

        @Override
        public void onMessageReceived(MessageEvent messageEvent) {
            String messagePath = messageEvent.getPath();
            // Only the exact success and failure paths are acted on; other messages from the
            // handheld are ignored.
            if (messagePath.equals(MessageController.WEAR_NEWMESSAGE_SUCCESS_MESSAGE_PATH)) {
                newMessageDispatchedSuccess();
            } else if (messagePath.equals(MessageController.WEAR_NEWMESSAGE_FAILURE_MESSAGE_PATH)) {
                newMessageDispatchedFailure();
            }
        }

    };


    /**
     * Every callback has an empty default body, so subscribers override only the events they need.
     */
    public abstract static class MessageControllerListener {

        public void onNewMessageDispatched() {
        }

        public void onNewMessageCreated() {
        }

        public void onRecordingStop() {
        }

        public void onMessageCancel() {
        }

        public void onMessageDispatchCancel() {
        }

        public void onMessageDispatchSuccess() {
        }

        public void onMessageDispatchFailure() {
        }

        public void onRuntimePermissionNeeded(String permission, int requestCode, BasicCallbackW grantedCallback) {
        }

    }

    public void notifyOnNewMessageCreated() {
        for (MessageControllerListener listener : this.messageControllerListeners) {
            listener.onNewMessageCreated();
        }
    }

    public void notifyOnRecordingStop() {
        for (MessageControllerListener listener : this.messageControllerListeners) {
            listener.onRecordingStop();
        }
    }

    public void notifyOnMessageCancel() {
        for (MessageControllerListener listener : this.messageControllerListeners) {
            listener.onMessageCancel();
        }
    }

    public void notifyOnMessageDispatchCancel() {
        for (MessageControllerListener listener : this.messageControllerListeners) {
            listener.onMessageDispatchCancel();
        }
    }

    public void notifyOnMessageDispatchFailure() {
        for (MessageControllerListener listener : this.messageControllerListeners) {
            listener.onMessageDispatchFailure();
        }
    }

    public void notifyOnMessageDispatchSuccess() {
        for (MessageControllerListener listener : this.messageControllerListeners) {
            listener.onMessageDispatchSuccess();
        }
    }

    public void notifyOnNewMessageDispatched() {
        for (MessageControllerListener listener : this.messageControllerListeners) {
            listener.onNewMessageDispatched();
        }
    }

    public void notifyOnRuntimePermissionNeeded(String permission, int requestCode, BasicCallbackW grantedCallback) {
        // A null callback is not stored but listeners are still asked; a second request with the
        // same code replaces the stored callback.
        if (grantedCallback != null) {
            permissionCallbackMap.put(Integer.valueOf(requestCode), grantedCallback);
        }
        for (MessageControllerListener listener : this.messageControllerListeners) {
            listener.onRuntimePermissionNeeded(permission, requestCode, grantedCallback);
        }
        return;
    }

    public BasicCallbackW getCallbackForPermissionRequestCode(int permissionRequestCode) {
        // Removes as it returns, so each stored callback can be taken once; an unknown code gives
        // null.
        return permissionCallbackMap.containsKey(permissionRequestCode) ? permissionCallbackMap.remove(permissionRequestCode) : null;
    }

    public void clearCallbackForPermissionRequestCode(int permissionRequestCode) {
        if (permissionCallbackMap.containsKey(permissionRequestCode)) {
            permissionCallbackMap.remove(permissionRequestCode);
        }
    }

    /**
     * True while any callback is stored, whether from a request still unanswered or one not yet
     * taken.
     */
    public boolean hasPendingPermissionRequests() {
        return !permissionCallbackMap.isEmpty();
    }

    public void dispatchPendingPermissionRequests() {
        // Fires every stored callback but removes none, so hasPendingPermissionRequests stays true
        // until each is taken or cleared by request code.
        for (BasicCallbackW callback : permissionCallbackMap.values()) {
            callback.fire();
        }
    }

}
