/*
 * Keeps one shared store of dialer screen state: pages, call and audio flags, media for a
 * recording, button states and pending callbacks. It passes each change to the registered
 * DialerPadListener objects. Most setters only store a value, while the notify methods loop over
 * the listener queue and call the matching hook on the calling thread. Some setters call a notify
 * method right after storing, so listeners can read the new value back. The dialing, connecting
 * and recording flags share one lock, and the busy checks combine them with the audio controller's
 * playback state. Network requests built here report back through small listener classes that call
 * notifyRetry, notifyFlagChanged or notifyShutdown.
 */
package welbebex.cord.dialerPad;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import welbebex.cord.CordApplication;
import welbebex.cord.DialerFragmentListener;
import welbebex.cord.account.SignInResolution;
import welbebex.cord.api2.FavoriteDownloadRequest;
import welbebex.cord.api2.KillSwitchRequest;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ButtonState;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.util2.AudioProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds app-wide dialer state and relays events to the registered listeners.
 */
public class DialerPadManager implements UploadSink {
    /**
     * KillSwitchListener reads this to open shared preferences, and notifyPermissionResult uses it
     * for its permission check, so it must stay set for the manager's lifetime.
     */
    Context context;

    /**
     * The queue is weakly consistent, so a listener may add or remove listeners inside a callback
     * without breaking the loop in progress. Adding the same listener twice makes it receive each
     * event twice.
     */
    private final ConcurrentLinkedQueue<DialerPadListener> listeners;

    /**
     * The constructor captures this from the context's resources; getScreenHeight and
     * isInUpperArea read its heightPixels.
     */
    private final DisplayMetrics displayMetrics;

    /**
     * Written by setSelectedTab, which also pushes the value through notifyResultCode.
     */
    private int selectedTab = 0;

    private boolean keyboardShown = false;

    private boolean ready;

    private boolean canAnswer;

    /**
     * The constructor looks this up by name. isBusy, isEngaged and updateContactResult dereference
     * it without a null check, so the lookup must return a controller.
     */
    private AudioPlayerController audioController;

    private String dialedNumber;

    private String searchText;

    /**
     * Set through setCurrentContact and read back by getGroupPreview and updateContactResult;
     * while it is null, updateContactResult does nothing.
     */
    private SyncMessage currentContact;

    private DialerFragmentListener activeSession;

    private int activeLevel;

    /**
     * Maps request codes to callbacks stored by registerNotification; takeCallback,
     * removeCallback, clearCallbacks and invokeCallbacks read or empty it.
     */
    private HashMap<Integer, ResultListener> pendingCallbacks = new HashMap<Integer, ResultListener>();

    private ResultListener primaryAction;

    private ResultListener secondaryAction;

    private ResultListener tertiaryAction;

    /**
     * Null until the first setCurrentPage2; isFeedVisible treats null like MAIN.
     */
    private DialerPage currentPage;

    /**
     * Set by setUpcomingPage and compared with the argument of setCurrentPage2.
     */
    private DialerPage upcomingPage;

    private boolean keypadVisible;

    private boolean dialpadLocked;

    private boolean pageLoaded;

    private boolean contactsLoaded;

    /**
     * Holds the last value passed to notifyVolumeChanged. notifyPanChanged also reads it to pick
     * the scroll offset.
     */
    private float fadeLevel;

    /**
     * Holds the last pan values from notifyPanChanged. notifyVolumeChanged reads them too, so the
     * two methods together decide viewOffset.
     */
    private float leftVolume;

    private float rightVolume;

    /**
     * Reset to null after each notifyRecorded dispatch, along with mediaPath, while resultCode
     * goes back to 0.
     */
    private Uri mediaUri;

    private String mediaPath;

    private int resultCode;

    private boolean ringing;

    private boolean onHold;

    private boolean mutedByUser;

    private boolean speakerOn;

    private int sessionId;

    private int selectedIndex = 0;

    private Bitmap avatarBitmap;

    /**
     * Guards dialing, connecting and recording. getLock hands it out so a caller can hold it
     * across several reads or writes of those flags.
     */
    private final Object lock = new Object();

    private boolean dialing = false;

    private ResultListener confirmAction;

    private boolean recording = false;

    private boolean connecting = false;

    /**
     * Read and written through isMuted and setMuted.
     */
    private boolean recordingActive;

    private boolean proximityLock;

    private boolean faceAnimating;

    private boolean playbackActive;

    private boolean playbackPaused;

    /**
     * notifyPanChanged sets this to FOCUSED_LEFT, FOCUSED_RIGHT or FIXED_RIGHT, while
     * setFocusedIndex accepts any int.
     */
    private int viewMode = FOCUSED_LEFT;

    /**
     * Holds HALF (0) or RAISED (1) as chosen by notifyVolumeChanged and notifyPanChanged, unless
     * setScrollOffset writes something else.
     */
    private int viewOffset = 0;

    private boolean mediaMuted = false;

    private String statusMessage = null;

    /**
     * Five fixed entries that getMainButton indexes directly, so any index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private ButtonState[] mainButtons = new ButtonState[]{
            new ButtonState(false, true, false),
            new ButtonState(false, false, true),
            new ButtonState(false, false, true),
            new ButtonState(false, false, true),
            new ButtonState(false, false, false),
    };

    /**
     * Three entries, reached only through the three fixed-index getters.
     */
    private ButtonState[] secondaryButtons = new ButtonState[]{
            new ButtonState(false, true, false),
            new ButtonState(false, false, true),
            new ButtonState(false, false, true),
    };

    private boolean shouldRetry = false;

    private boolean flashing = false;

    private boolean dtmfPlaying = false;

    private boolean busyTone = false;

    private boolean promptShown = false;

    private boolean callEnded = false;

    private boolean shouldSkip = false;

    private boolean displayAllowed = false;

    private boolean voicemailOn = false;

    private boolean keypadEnabled = false;

    private String activeTag;

    /**
     * notifyPanChanged picks these viewMode values: FOCUSED_LEFT when both pans are 0,
     * FOCUSED_RIGHT when the left pan is 1, and FIXED_RIGHT when the right pan is 1.
     */
    private static final int FIXED_RIGHT = 2;

    private static final int FOCUSED_LEFT = 0;

    private static final int FOCUSED_RIGHT = 1;

    /**
     * These are compared with float volume and pan values after widening, so only an exact 1.0F
     * (SHIFTED) or 0.0F (HALF) matches. HALF and RAISED are also stored as scroll offsets, and
     * SHIFTED and RAISED share the value 1.
     */
    private static final int SHIFTED = 1;

    private static final int HALF = 0;

    private static final int RAISED = 1;

    /**
     * Stores the tab and then dispatches it through notifyResultCode, which also copies it into
     * selectedIndex.
     */
    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
        notifyResultCode(selectedTab);
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * The audio controller comes from the application registry by name and is cast without a
     * check, so a different type there throws ClassCastException. The display metrics come from
     * the given context.
     */
    public DialerPadManager(Context context) {
        this.context = context;
        listeners = new ConcurrentLinkedQueue<DialerPadListener>();
        audioController = (AudioPlayerController) CordApplication.getController("audioPlayerController");
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void setCanAnswer(boolean canAnswer) {
        this.canAnswer = canAnswer;
    }

    public boolean isCanAnswer() {
        return canAnswer;
    }

    /**
     * Code that synchronizes on this object blocks setDialing, setRecording, setConnecting,
     * isDialing, isConnecting and both busy checks until it releases it.
     */
    public Object getLock() {
        return lock;
    }

    public DialerPage getCurrentPage() {
        return currentPage;
    }

    /**
     * Queues a favorite download keyed by uniqueId. Its success listener and its error listener
     * both end in notifyRetry, so listeners see onRetry either way.
     */
    public void requestLookup(String uniqueId) {
        FavoriteDownloadRequest request = new FavoriteDownloadRequest(new PageReloadListener(this),
                new DialerErrorListener(this), uniqueId);
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * On success, the kill switch request saves the flag to shared preferences and calls
     * notifyFlagChanged; on error it calls notifyShutdown.
     */
    public void requestConfig() {
        KillSwitchRequest request = new KillSwitchRequest(new KillSwitchListener(this), new
                ShutdownListener(this));
        CordApplication.getRequestQueue().add(request);
    }

    public boolean isMutedByUser() {
        return mutedByUser;
    }

    public void setMutedByUser(boolean mutedByUser) {
        this.mutedByUser = mutedByUser;
    }

    /**
     * Set when a recording starts on a face; while it is set the end of the record sound starts
     * the recorder.
     */
    public boolean isFaceAnimating() {
        return faceAnimating;
    }

    public void setFaceAnimating(boolean faceAnimating) {
        this.faceAnimating = faceAnimating;
    }

    public boolean isPlaybackActive() {
        return playbackActive;
    }

    public void setPlaybackActive(boolean playbackActive) {
        this.playbackActive = playbackActive;
    }

    public void setPlaybackPaused(boolean playbackPaused) {
        this.playbackPaused = playbackPaused;
    }

    /**
     * The dialer's faces are on screen when no other page has been shown over the main page.
     */
    public boolean isFeedVisible() {
        return currentPage == null || currentPage == DialerPage.MAIN;
    }

    public boolean isProximityLock() {
        return proximityLock;
    }

    public void setProximityLock(boolean proximityLock) {
        this.proximityLock = proximityLock;
    }
    public boolean isShouldRetry() {
        return shouldRetry;
    }

    public void setShouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }

    public boolean isShouldSkip() {
        return shouldSkip;
    }

    public void setShouldSkip(boolean shouldSkip) {
        this.shouldSkip = shouldSkip;
    }

    public boolean isKeypadEnabled() {
        return keypadEnabled;
    }

    public void setKeypadEnabled(boolean keypadEnabled) {
        this.keypadEnabled = keypadEnabled;
    }

    public boolean isVoicemailOn() {
        return voicemailOn;
    }

    public void setVoicemailOn(boolean voicemailOn) {
        this.voicemailOn = voicemailOn;
    }

    public boolean isDisplayAllowed() {
        return displayAllowed;
    }

    public void setDisplayAllowed(boolean displayAllowed) {
        this.displayAllowed = displayAllowed;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public void setActiveTag(String activeTag) {
        this.activeTag = activeTag;
    }

    public boolean isPromptShown() {
        return promptShown;
    }

    public void setPromptShown(boolean promptShown) {
        this.promptShown = promptShown;
    }

    public boolean isCallEnded() {
        return callEnded;
    }

    public void setCallEnded(boolean callEnded) {
        this.callEnded = callEnded;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isRinging() {
        return ringing;
    }

    public void setRinging(boolean ringing) {
        this.ringing = ringing;
    }

    public boolean isOnHold() {
        return onHold;
    }

    public void setOnHold(boolean onHold) {
        this.onHold = onHold;
    }

    public boolean isContactsLoaded() {
        return contactsLoaded;
    }

    public void setContactsLoaded(boolean contactsLoaded) {
        this.contactsLoaded = contactsLoaded;
    }

    public boolean isFlashing() {
        return flashing;
    }

    public void setFlashing(boolean flashing) {
        this.flashing = flashing;
    }

    public String getDialedNumber() {
        return dialedNumber;
    }

    public void setDialedNumber(String dialedNumber) {
        this.dialedNumber = dialedNumber;
    }

    public boolean isMuted() {
        return recordingActive;
    }

    public void setMuted(boolean recordingActive) {
        this.recordingActive = recordingActive;
    }

    public boolean isBusyTone() {
        return busyTone;
    }

    public void setBusyTone(boolean busyTone) {
        this.busyTone = busyTone;
    }

    public boolean isDtmfPlaying() {
        return dtmfPlaying;
    }

    public void setDtmfPlaying(boolean dtmfPlaying) {
        this.dtmfPlaying = dtmfPlaying;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Stores the contact before notifying, so listeners that call getGroupPreview see the new
     * contact.
     */
    public void setCurrentContact(SyncMessage currentContact) {
        this.currentContact = currentContact;
        notifyContactChanged(currentContact);
    }

    /**
     * The preview message last set with setCurrentContact.
     */
    public SyncMessage getGroupPreview() {
        return currentContact;
    }

    public void setActiveSession(DialerFragmentListener activeSession) {
        this.activeSession = activeSession;
    }

    public void clearActiveSession() {
        activeSession = null;
    }

    /**
     * Stores the level and passes it to listeners as onSelectedIndex.
     */
    public void setActiveLevel(int activeLevel) {
        this.activeLevel = activeLevel;
        notifySelectedIndex(activeLevel);
    }

    public void setActionCallbacks(ResultListener primaryAction,
            ResultListener secondaryAction, ResultListener tertiaryAction) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
    }

    public boolean isDialing() {
        synchronized (lock) {
            return dialing;
        }
    }

    /**
     * Writes under the same lock that the busy checks read with.
     */
    public void setDialing(boolean dialing) {
        synchronized (lock) {
            this.dialing = dialing;
        }
    }

    public void setRecording(boolean recording) {
        synchronized (lock) {
            this.recording = recording;
        }
    }

    public void setConnecting(boolean connecting) {
        synchronized (lock) {
            this.connecting = connecting;
        }
    }

    public boolean isConnecting() {
        synchronized (lock) {
            return connecting;
        }
    }

    /**
     * True while a file plays or a dial or connect is in progress; isEngaged below also counts
     * recording. The flags are read together under the lock, but isFilePlaying reports whatever
     * the controller says at that moment.
     */
    public boolean isBusy() {
        synchronized (lock) {
            return audioController.isFilePlaying() || dialing || connecting;
        }
    }

    public boolean isEngaged() {
        synchronized (lock) {
            return audioController.isFilePlaying() || dialing || connecting || recording;
        }
    }

    public void onUiPause() {
        notifyPaused();
    }

    public void onUiResume() {
        notifyFocusLost();
    }

    public void onUiStart() {
        notifyFocusGained();
    }

    /**
     * Announces the page before it is shown; setCurrentPage2 expects the same page next.
     */
    public void setUpcomingPage(DialerPage upcomingPage) {
        this.upcomingPage = upcomingPage;
        notifyPageChanging(upcomingPage);
    }

    /**
     * A mismatch with the page from setUpcomingPage is only logged, and the page is still stored
     * and sent to listeners. For example, setUpcomingPage(SETTINGS) followed by
     * setCurrentPage2(CONTACTS) logs an error and leaves currentPage at CONTACTS.
     */
    public void setCurrentPage2(DialerPage currentPage) {
        if(this.upcomingPage != currentPage) {
            Log.e("DialerPadApplication", "setCurrentPage() called but the currentPage argument " +
                    "does not match the upcomingPage. User someone forgot to setUpcomingPage " +
                    "first or we've ran into a serious error");
        }
        this.currentPage = currentPage;
        notifyPageChanged(currentPage);
    }

    public void onPageLoadRequested() {
        notifyDialogShown();
    }

    public void onPageResetRequested() {
        notifyDialogDismissed();
    }

    /**
     * Storing the action also sends onDialogHidden to listeners; confirmAction() runs the action
     * later.
     */
    public void setConfirmAction(ResultListener confirmAction) {
        this.confirmAction = confirmAction;
        notifyDialogHidden();
    }

    /**
     * Replaces all three media fields at once and stores tag as mediaPath.
     */
    public void setMedia(Uri uri, boolean mediaMuted, String tag) {
        mediaUri = uri;
        this.mediaMuted = mediaMuted;
        mediaPath = tag;
    }

    public Uri getMediaUri() {
        return mediaUri;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaMuted(boolean mediaMuted) {
        this.mediaMuted = mediaMuted;
    }

    public void setMediaUri(Uri mediaPath) {
        mediaUri = mediaPath;
    }

    public void setMediaPath(String serverTag) {
        mediaPath = serverTag;
    }

    public void onNoop() {
    }

    /**
     * Sets the contact's sequence to the requested quality first. Quality 0, or a quality with a
     * non-empty thumbnail, stops any playing file with stopPlayback(true) and tells listeners to
     * reload. Any other quality stops playback with stopPlayback(false) and hands the contact to
     * AudioProcessor. For example, quality 2 with an empty getThumbnail(2) takes the processing
     * path. With no current contact nothing happens.
     */
    public void updateContactResult(int imageQuality) {
        if (currentContact != null) {
            currentContact.setSequence(imageQuality);
            if (imageQuality == 0 || !TextUtils.isEmpty(currentContact.getThumbnail(imageQuality))) {
                if (audioController.isFilePlaying()) {
                    audioController.stopPlayback(true);
                }
                notifyContactReloaded(currentContact);
            } else {
                if (audioController.isFilePlaying()) {
                    audioController.stopPlayback(false);
                }
                AudioProcessor.startProcessing(currentContact, imageQuality);
            }
        }
    }

    /**
     * Runs the stored action on each call and keeps it, so a second call runs it again; with no
     * action stored it does nothing.
     */
    public void confirmAction() {
        if (confirmAction != null) {
            confirmAction.onComplete();
        }
    }

    /**
     * Duplicates are kept, and removeListener drops one matching entry per call.
     */
    public void addListener(DialerPadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DialerPadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each notify method walks the queue in insertion order and calls one hook on every listener
     * directly, on the calling thread. A listener that throws stops the rest of that loop.
     */
    public void notifySelectedIndex(int index) {
        for (DialerPadListener listener : listeners) {
            listener.onSelectedIndex(index);
        }
    }

    public void notifyFocusGained() {
        for (DialerPadListener listener : listeners) {
            listener.onFocusGained();
        }
    }

    public void notifyFocusLost() {
        for (DialerPadListener listener : listeners) {
            listener.onFocusLost();
        }
    }

    public void notifyPaused() {
        for (DialerPadListener listener : listeners) {
            listener.onPaused();
        }
    }

    public void notifyPageChanging(DialerPage currentPage) {
        for (DialerPadListener listener : listeners) {
            listener.onPageChanged(currentPage);
        }
    }

    public void notifyPageChanged(DialerPage currentPage) {
        for (DialerPadListener listener : listeners) {
            listener.onPageChanged(currentPage);
        }
    }

    public void notifyContactChanged(SyncMessage contact) {
        for (DialerPadListener listener : listeners) {
            listener.onContactChanged(contact);
        }
    }

    public void notifyCallInfoUpdated(String userId, String contactName, String noText, String
            numberText, boolean is911, boolean isVidyo, int audioButtonText) {
        for (DialerPadListener listener : listeners) {
            listener.onCallInfoUpdated(userId, contactName, noText, numberText, is911, isVidyo,
                    audioButtonText);
        }
    }

    public void notifyTick() {
        for (DialerPadListener listener : listeners) {
            listener.onResumed();
        }
    }

    public void notifyStarted() {
        for (DialerPadListener listener : listeners) {
            listener.onStarted();
        }
    }

    public void notifyDialogShown() {
        for (DialerPadListener listener : listeners) {
            listener.onDialogShown();
        }
    }

    public void notifyDialogHidden() {
        for (DialerPadListener listener : listeners) {
            listener.onDialogHidden();
        }
    }

    public void notifyDialogDismissed() {
        for (DialerPadListener listener : listeners) {
            listener.onDialogDismissed();
        }
    }

    /**
     * Records the tab as selectedIndex before dispatching.
     */
    public void notifyResultCode(int selectedTab) {
        this.selectedIndex = selectedTab;
        for (DialerPadListener listener : listeners) {
            listener.onResultCode(selectedTab);
        }
    }

    public void notifySessionChanged(int sessionId) {
        for (DialerPadListener listener : listeners) {
            listener.onSessionChanged(sessionId);
        }
    }

    public void notifyMuteChanged(boolean isMuted) {
        for (DialerPadListener listener : listeners) {
            listener.onMuteChanged(isMuted);
        }
    }

    public void notifyRingtoneChanged(int ringtoneResource) {
        for (DialerPadListener listener : listeners) {
            listener.onRingtoneChanged(ringtoneResource);
        }
    }

    public void notifyTabChanged(int tabIndex) {
        for (DialerPadListener listener : listeners) {
            listener.onSpeakerLevel(tabIndex);
        }
    }

    public void notifySpeakerLevel(int speakerLevel) {
        for (DialerPadListener listener : listeners) {
            listener.onTabChanged(speakerLevel);
        }
    }

    public void notifySelectedItemChanged(int selectedItem) {
        for (DialerPadListener listener : listeners) {
            listener.onSelectedItemChanged(selectedItem);
        }
    }

    public void notifyAvatarLoaded(Bitmap avatarBitmap, int duration) {
        for (DialerPadListener listener : listeners) {
            listener.onAvatarLoaded(avatarBitmap, duration);
        }
    }

    /**
     * Listeners see the recorded media first, and only then are resultCode, mediaUri and mediaPath
     * reset. So getMediaUri still returns the recorded URI inside onRecorded and returns null
     * afterwards, while mediaMuted keeps its value.
     */
    public void notifyRecorded(final Bitmap badgeBitmap, final byte[] data, final int duration, final String message) {
        for (DialerPadListener listener : listeners) {
            listener.onRecorded(badgeBitmap, data, duration, message);
        }
        resultCode = 0;
        mediaUri = null;
        mediaPath = null;
    }

    /**
     * The offset is updated before listeners run, so getScrollOffset inside onVolumeChanged
     * returns the new value. For example, fade 0.5 with both pans at 0 gives HALF (0), while fade
     * 0.3 gives RAISED (1) whatever the pans are.
     */
    public void notifyVolumeChanged(float volume) {
        this.fadeLevel = volume;

        // scroll offset is 0 only when both the fade level and the pan are at a resting position
        if (fadeLevel == 0.5F || fadeLevel == SHIFTED) {
            if (leftVolume == SHIFTED || rightVolume == SHIFTED ||
                    leftVolume == HALF && rightVolume == HALF) {
                setScrollOffset(HALF);
            } else {
                setScrollOffset(RAISED);
            }
        } else {
            setScrollOffset(RAISED);
        }

        for (DialerPadListener listener : listeners) {
            listener.onVolumeChanged(volume);
        }
    }

    /**
     * The left pan is checked first, so left 1.0 gives FOCUSED_RIGHT even when right is also 1.0.
     * Left 0.4 with right 1.0 gives FIXED_RIGHT, and left 0.4 with right 0.4 leaves the focused
     * index unchanged.
     */
    public void notifyPanChanged(float left, float right) {
        this.leftVolume = left;
        this.rightVolume = right;

        if (leftVolume == SHIFTED) {
            setFocusedIndex(FOCUSED_RIGHT);
        } else if (rightVolume == SHIFTED) {
            setFocusedIndex(FIXED_RIGHT);
        } else if (rightVolume == HALF && leftVolume == HALF) {
            setFocusedIndex(FOCUSED_LEFT);
        }

        // For example, both pans at 0 with fade 1.0 give HALF, while both pans at 0.4 give RAISED
        // whatever the fade is.
        if (leftVolume == SHIFTED || rightVolume == SHIFTED ||
                leftVolume == HALF && rightVolume == HALF) {
            if (fadeLevel == 0.5F || fadeLevel == SHIFTED) {
                setScrollOffset(HALF);
            } else {
                setScrollOffset(RAISED);
            }
        } else {
            setScrollOffset(RAISED);
        }

        for (DialerPadListener listener : listeners) {
            listener.onPanChanged(left, right);
        }
    }

    /**
     * When RECORD_AUDIO is not granted, the arguments are dropped and listeners get onNotification
     * with the permission name and code 10 instead. No callback is stored because none is passed.
     * Listeners receive onPermissionResult only when the permission is granted.
     */
    public void notifyPermissionResult(int permissionType, long requestFlags, boolean is911) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            registerNotification(Manifest.permission.RECORD_AUDIO, 10, null);
        } else  {
                for (DialerPadListener listener : listeners) {
                    listener.onPermissionResult(permissionType, requestFlags, is911);
                }
        }
    }

    public void notifyCallStarted() {
        for (DialerPadListener listener : listeners) {
            listener.onCallStarted();
        }
    }

    public void notifyCallEnded() {
        for (DialerPadListener listener : listeners) {
            listener.onCallEnded();
        }
    }

    public void notifyNumberDialed(String number, String prompt, String callLabel, boolean isVidyo) {
        for (DialerPadListener listener : listeners) {
            listener.onNumberDialed(number, prompt, callLabel, isVidyo);
        }
    }

    public void notifySearchChanged(String userId, String query) {
        for (DialerPadListener listener : listeners) {
            listener.onSearchChanged(userId, query);
        }
    }

    public void notifySearchStarted() {
        for (DialerPadListener listener : listeners) {
            listener.onSearchStarted();
        }
    }

    public void notifyTitleChanged(String title, String body) {
        for (DialerPadListener listener : listeners) {
            listener.onTitleChanged(title, body);
        }
    }

    public void notifyActionChanged(ResultListener primaryAction) {
        for (DialerPadListener listener : listeners) {
            listener.onActionChanged(primaryAction);
        }
    }

    public void notifyPageRestored() {
        for (DialerPadListener listener : listeners) {
            listener.onPageRestored();
        }
    }

    public void notifyHoldChanged(boolean onHold) {
        for (DialerPadListener listener : listeners) {
            listener.onHoldChanged(onHold);
        }
    }

    public void notifyKeypadShown() {
        for (DialerPadListener listener : listeners) {
            listener.onKeypadShown();
        }
    }

    /**
     * Clears canAnswer before dispatching, whatever the busy value, so listeners that read
     * isCanAnswer see false.
     */
    public void notifyBusyChanged(boolean busy) {
        setCanAnswer(false);

        for (DialerPadListener listener : listeners) {
            listener.onBusyChanged(busy);
        }
    }

    public void notifyEntryAdded(String numberText, int wrap, boolean remove) {
        for (DialerPadListener listener : listeners) {
            listener.onEntryAdded(numberText, wrap, remove);
        }
    }

    public void notifyAttached() {
        for (DialerPadListener listener : listeners) {
            listener.onAttached();
        }
    }

    public void notifyTimeUpdated(long time) {
        for (DialerPadListener listener : listeners) {
            listener.onTimeUpdated(time);
        }
    }

    public void notifyDurationUpdated(long duration) {
        for (DialerPadListener listener : listeners) {
            listener.onDurationUpdated(duration);
        }
    }

    public void notifyLoadStarted() {
        for (DialerPadListener listener : listeners) {
            listener.onLoadStarted();
        }
    }

    public void notifyLoadFinished() {
        for (DialerPadListener listener : listeners) {
            listener.onLoadFinished();
        }
    }

    public void notifyCleared() {
        for (DialerPadListener listener : listeners) {
            listener.onCleared();
        }
    }

    public void notifyUpdate() {
        for (DialerPadListener listener : listeners) {
            listener.onUpdate();
        }
    }

    public void notifyRefresh() {
        for (DialerPadListener listener : listeners) {
            listener.onRefresh();
        }
    }

    public void notifyReset() {
        for (DialerPadListener listener : listeners) {
            listener.onReset();
        }
    }

    public void notifyRingStart() {
        for (DialerPadListener listener : listeners) {
            listener.onRingStart();
        }
    }

    public void notifyRingStop() {
        for (DialerPadListener listener : listeners) {
            listener.onRingStop();
        }
    }

    public void notifyMenuSelected(int menu) {
        for (DialerPadListener listener : listeners) {
            listener.onMenuSelected(menu);
        }
    }

    public void notifyDtmfStart() {
        for (DialerPadListener listener : listeners) {
            listener.onDtmfStart();
        }
    }

    public void notifySyncStart() {
        for (DialerPadListener listener : listeners) {
            listener.onSyncStart();
        }
    }

    public void notifySyncEnd() {
        for (DialerPadListener listener : listeners) {
            listener.onSyncEnd();
        }
    }

    public void notifyPageSaved() {
        for (DialerPadListener listener : listeners) {
            listener.onPageSaved();
        }
    }

    public void notifySearchEnded() {
        for (DialerPadListener listener : listeners) {
            listener.onSearchEnded();
        }
    }

    public void notifySpeakerChanged(boolean isSpeaker) {
        for (DialerPadListener listener : listeners) {
            listener.onSpeakerChanged(isSpeaker);
        }
    }

    public void notifyTouchStart() {
        for (DialerPadListener listener : listeners) {
            listener.onTouchStart();
        }
    }

    public void notifyLevelChanged(int visibilityLevel, float scrimAlpha) {
        for (DialerPadListener listener : listeners) {
            listener.onLevelChanged(visibilityLevel, scrimAlpha);
        }
    }

    public void notifyKeypadHidden() {
        for (DialerPadListener listener : listeners) {
            listener.onKeypadHidden();
        }
    }

    public void notifyKeypadAvailable() {
        for (DialerPadListener listener : listeners) {
            listener.onKeypadAvailable();
        }
    }

    public void notifyKeypadReady() {
        for (DialerPadListener listener : listeners) {
            listener.onKeypadReady();
        }
    }

    public void notifyTick_() {
        for (DialerPadListener listener : listeners) {
            listener.onTick();
        }
    }

    public void notifyDrawerOpened() {
        for (DialerPadListener listener : listeners) {
            listener.onDrawerOpened();
        }
    }

    public void notifyDrawerClosed() {
        for (DialerPadListener listener : listeners) {
            listener.onDrawerClosed();
        }
    }

    public void notifyPageTransitionEnd() {
        for (DialerPadListener listener : listeners) {
            listener.onPageTransitionEnd();
        }
    }

    public void notifyScaleChanged(float scale) {
        for (DialerPadListener listener : listeners) {
            listener.onScaleChanged(scale);
        }
    }

    public void notifyContactReloaded(SyncMessage phone) {
        for (DialerPadListener listener : listeners) {
            listener.onContactReloaded(phone);
        }
    }

    public void notifyBackPressed() {
        for (DialerPadListener listener : listeners) {
            listener.onBackPressed();
        }
    }

    public void notifyHomePressed() {
        for (DialerPadListener listener : listeners) {
            listener.onHomePressed();
        }
    }

    public void notifyContactResult(SyncMessage phone, UserData user) {
        for (DialerPadListener listener : listeners) {
            listener.onContactResult(phone, user);
        }
    }

    public void notifyPageScrolled(int imageQuality) {
        for (DialerPadListener listener : listeners) {
            listener.onPageScrolled(imageQuality);
        }
    }

    public void notifyInitialized() {
        for (DialerPadListener listener : listeners) {
            listener.onInitialized();
        }
    }

    public void notifyDestroyed() {
        for (DialerPadListener listener : listeners) {
            listener.onDestroyed();
        }
    }

    public void notifyMessage(String text) {
        for (DialerPadListener listener : listeners) {
            listener.onMessage(text);
        }
    }

    /**
     * A null callback is not stored, and a non-null one replaces any earlier callback with the
     * same recordId. Listeners are notified either way. The callback stays until takeCallback,
     * removeCallback or clearCallbacks drops it.
     */
    public void registerNotification(String callId, int recordId, ResultListener callback) {
        if (callback != null) {
            pendingCallbacks.put(recordId, callback);
        }

        for (DialerPadListener listener : listeners) {
            listener.onNotification(callId, recordId);
        }
    }

    /**
     * Holds the last sender and callback passed to launchIntentSender, kept until
     * clearPendingIntent so that launchPendingIntent can replay them.
     */
    SignInResolution pendingIntent;

    /**
     * Stores the pair before notifying, so hasPendingIntent already returns true inside
     * onIntentLaunch.
     */
    public void launchIntentSender(IntentSender fullPhoneNumber, ResultListener callback) {
        pendingIntent = new SignInResolution(fullPhoneNumber, callback);

        for (DialerPadListener listener : listeners) {
            listener.onIntentLaunch(fullPhoneNumber, callback);
        }
    }

    public void notifyIntent(Intent callId) {
        for (DialerPadListener listener : listeners) {
            listener.onIntent(callId);
        }
    }

    public void notifySearchResult(UserData contact, String displayName) {
        for (DialerPadListener listener : listeners) {
            listener.onSearchResult(contact, displayName);
        }
    }

    public void notifyBitmap(Bitmap avatarBitmap) {
        for (DialerPadListener listener : listeners) {
            listener.onBitmap(avatarBitmap);
        }
    }

    public void notifyResultsList(ArrayList<ArrayList<UserData>> contacts) {
        for (DialerPadListener listener : listeners) {
            listener.onResultsList(contacts);
        }
    }

    public void notifyColorChanged(int color) {
        for (DialerPadListener listener : listeners) {
            listener.onColorChanged(color);
        }
    }

    public void notifyDataSetChanged() {
        for (DialerPadListener listener : listeners) {
            listener.onDataSetChanged();
        }
    }

    public void notifyAdapterRefreshed() {
        for (DialerPadListener listener : listeners) {
            listener.onAdapterRefreshed();
        }
    }

    public void notifyTextChanged(String text) {
        for (DialerPadListener listener : listeners) {
            listener.onTextChanged(text);
        }
    }


    /**
     * Both request listeners of requestLookup end up here.
     */
    public void notifyRetry() {
        for (DialerPadListener listener : listeners) {
            listener.onRetry();
        }
    }

    /**
     * KillSwitchListener calls this after it has queued the flag for saving.
     */
    public void notifyFlagChanged(boolean enabled) {
        for (DialerPadListener listener : listeners) {
            listener.onFlagChanged(enabled);
        }
    }

    /**
     * Reached when the kill switch request fails.
     */
    public void notifyShutdown() {
        for (DialerPadListener listener : listeners) {
            listener.onShutdown();
        }
    }

    /**
     * Removes and returns the callback for the code, or returns null when none is stored, so each
     * registered callback is handed out at most once.
     */
    public ResultListener takeCallback(int requestCode) {
        if (pendingCallbacks.containsKey(requestCode)) {
            return pendingCallbacks.remove(requestCode);
        } else {
            return null;
        }
    }

    /**
     * Does nothing when the code has no callback.
     */
    public void removeCallback(int requestCode) {
        if (pendingCallbacks.containsKey(requestCode)) {
             pendingCallbacks.remove(requestCode);
        }
    }

    public void clearCallbacks() {
        pendingCallbacks.clear();
    }
    
    public int getFocusedIndex() {
        return viewMode;
    }

    public void setFocusedIndex(int viewMode) {
        this.viewMode = viewMode;
    }

    public int getScrollOffset() {
        return viewOffset;
    }

    public void setScrollOffset(int viewOffset) {
        this.viewOffset = viewOffset;
    }

    /**
     * Returns the live array, so changes the caller makes to it change the manager's button state.
     */
    public ButtonState[] getMainButtons() {
        return mainButtons;
    }

    public ButtonState getMainButton(int index) {
        return mainButtons[index];
    }

    public ButtonState getFirstSecondaryButton() {
        return secondaryButtons[0];
    }

    public ButtonState getSecondSecondaryButton() {
        return secondaryButtons[1];
    }

    public ButtonState getThirdSecondaryButton() {
        return secondaryButtons[2];
    }

    public String getStatusMessage() {
        return statusMessage;
    }


    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public int getDefaultLevel(int speakerIndex) {
        return 0;
    }

    public int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void setKeyboardShown(boolean shown) {
        keyboardShown = shown;
    }

    public boolean isKeypadVisible() {
        return keypadVisible;
    }

    public void setKeypadVisible(boolean keypadVisible) {
        this.keypadVisible = keypadVisible;
    }

    public boolean isDialpadLocked() {
        return dialpadLocked;
    }

    public void setDialpadLocked(boolean dialpadLocked) {
        this.dialpadLocked = dialpadLocked;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public void setPageLoaded(boolean pageLoaded) {
        this.pageLoaded = pageLoaded;
    }

    /**
     * True while any callback stored by registerNotification has not been taken, removed or
     * cleared.
     */
    public boolean hasCallbacks() {
        return !pendingCallbacks.isEmpty();
    }

    /**
     * Runs every pending callback in no fixed order and removes none, so a second call runs them
     * all again. A callback must not register, take or remove entries while this loop runs, or the
     * iteration throws ConcurrentModificationException.
     */
    public void invokeCallbacks() {
        for (ResultListener callback : pendingCallbacks.values()) {
            callback.onComplete();
        }
    }

    public boolean hasPendingIntent() {
        return pendingIntent != null;
    }

    /**
     * Replays the stored sender and callback through launchIntentSender, which builds a new
     * SignInResolution and notifies listeners again; the pending intent stays set.
     */
    public void launchPendingIntent() {
        if (pendingIntent != null) {
            launchIntentSender(pendingIntent.intentSender, pendingIntent.result);
        }
    }


    public void clearPendingIntent() {
        if (pendingIntent != null) {
            pendingIntent = null;
        }
    }

    /**
     * Multiplies before dividing, and integer division rounds down. For a heightPixels of 1920 the
     * limit is 3840 / 3 = 1280, so centerY 1279 counts as upper and 1280 does not.
     */
    public boolean isInUpperArea(int centerY) {
        return centerY < (displayMetrics.heightPixels * 2 /3);
    }
}
