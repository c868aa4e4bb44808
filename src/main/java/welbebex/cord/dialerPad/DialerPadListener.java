/*
 * Gives every event that DialerPadManager dispatches an empty default, so a subclass overrides
 * only the hooks it needs and registers itself with addListener. The manager calls these methods
 * directly inside its notify loops, on whichever thread called the notify method. A slow override
 * therefore delays every listener after it in the queue, and an override that throws stops the
 * rest of that loop.
 */
package welbebex.cord.dialerPad;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;

import welbebex.cord.base.IdAssigner;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

public abstract class DialerPadListener extends IdAssigner {
    public void onSelectedIndex(int index) {}
    public void onFocusGained() {}
    public void onFocusLost() {}
    public void onPaused() {}
    /**
     * Called with the page from both setUpcomingPage and setCurrentPage2, so one page switch
     * normally arrives here twice.
     */
    public void onPageChanged(DialerPage currentPage) {}
    public void onResumed() {}
    public void onStarted() {}
    /**
     * Arrives after setCurrentContact has stored the contact, so getGroupPreview already returns
     * it.
     */
    public void onContactChanged(SyncMessage currentContact) {}
    public void onCallInfoUpdated(String userId, String contactName, String title, String desc,
            boolean msg3, boolean action, int callLabel) {
    }

    public void onDialogShown() {}
    public void onDialogHidden() {}
    public void onDialogDismissed() {}
    /**
     * Fed by setSelectedTab through notifyResultCode, after the manager has stored the value.
     */
    public void onResultCode(int selectedTab) {}
    public void onSessionChanged(int imageQuality) {}
    public void onMuteChanged(boolean isMuted) {}
    public void onRingtoneChanged(int ringtoneResource) {}
    public void onTabChanged(int speakerLevel) {}
    public void onSpeakerLevel(int tabIndex) {}
    public void onSelectedItemChanged(int selectedItem) {}
    public void onAvatarLoaded(Bitmap avatarBitmap, int duration) {}
    /**
     * Called before the manager clears its media URI, media path and result code, so they still
     * hold the recording's values here.
     */
    public void onRecorded(Bitmap avatarBitmap, byte[] badgeUrl, int duration, String randomId) {}
    /**
     * The manager has already recomputed its scroll offset from the new level when this runs.
     */
    public void onVolumeChanged(float fadeLevel) {}
    /**
     * The manager's focused index and scroll offset are already updated for these values when this
     * runs.
     */
    public void onPanChanged(float leftVolume, float rightVolume) {}
    /**
     * Reached only when RECORD_AUDIO is granted; otherwise onNotification is called instead.
     */
    public void onPermissionResult(int imageQuality, long tab, boolean phoneNumber) {}
    public void onCallStarted() {}
    public void onCallEnded() {}
    public void onNumberDialed(String phoneNumber, String statusText, String buttonText, boolean
            isVidyo) {}
    public void onSearchChanged(String queryText, String badgeUrl) {}
    public void onTitleChanged(String statusText, String body) {}
    public void onActionChanged(ResultListener primaryAction) {}
    public void onHoldChanged(boolean onHold) {}
    public void onScaleChanged(float scale) {}
    public void onKeypadShown() {}
    public void onTimeUpdated(long timeoutTicks) {}
    public void onDurationUpdated(long duration) {}
    public void onLoadStarted() {}
    public void onLoadFinished() {}
    public void onCleared() {}
    public void onUpdate() {}
    public void onEntryAdded(String numberText, int wrap, boolean remove) {}
    public void onRefresh() {}
    public void onReset() {}
    public void onRingStart() {}
    public void onRingStop() {}
    public void onMenuSelected(int menu) {}
    public void onDtmfStart() {}
    public void onSyncStart() {}
    public void onSyncEnd() {}
    public void onPageRestored() {}
    public void onPageSaved() {}
    public void onSearchStarted() {}
    public void onSearchEnded() {}
    public void onTouchStart() {}
    public void onKeypadHidden() {}
    public void onKeypadAvailable() {}
    public void onKeypadReady() {}
    public void onDrawerOpened() {}
    public void onDrawerClosed() {}
    public void onSpeakerChanged(boolean isSpeaker) {}
    public void onTick() {}
    public void onPageTransitionEnd() {}
    public void onContactReloaded(SyncMessage phone) {}
    /**
     * The manager's isCanAnswer already returns false when this runs, whatever isBusy is.
     */
    public void onBusyChanged(boolean isBusy) {}
    public void onLevelChanged(int visibilityLevel, float scrimAlpha) {}
    public void onBackPressed() {}
    public void onHomePressed() {}
    public void onContactResult(SyncMessage phone, UserData user) {}
    public void onPageScrolled(int imageQuality) {}
    public void onInitialized() {}
    public void onDestroyed() {}
    /**
     * Sent when the kill switch request fails.
     */
    public void onShutdown() {}
    public void onAttached() {}
    public void onAdapterRefreshed() {}
    public void onDataSetChanged() {}
    /**
     * Sent both when a lookup succeeds and when it fails.
     */
    public void onRetry() {}
    public void onColorChanged(int color) {}
    public void onBitmap(Bitmap avatarBitmap) {}
    public void onResultsList(ArrayList<ArrayList<UserData>> contacts) {}
    public void onMessage(String text) {}
    /**
     * A callback registered under this recordId can be fetched once through takeCallback.
     */
    public void onNotification(String callId, int recordId) {}
    /**
     * launchPendingIntent can deliver the same sender and callback here again.
     */
    public void onIntentLaunch(IntentSender sender, ResultListener callback) {}
    public void onIntent(Intent intent) {}
    public void onSearchResult(UserData contact, String displayName) {}
    public void onTextChanged(String text) {}
    /**
     * When the kill switch response triggers this, the flag has already been saved in shared
     * preferences.
     */
    public void onFlagChanged(boolean enabled) {}
}
