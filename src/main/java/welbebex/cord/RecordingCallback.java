/*
 * Recording listener that the fragment registers with the audio recorder while resumed; it drives
 * the mic frame through a recording. On start it colors and labels the recording UI according to
 * the dial pad's focused index. On a marker it starts the pulse and unlocks the dial pad, and on
 * stop it hides the UI and picks the sound. Saved and discarded recordings at codec position 0
 * pass on to the message list, the saved ones through PreviewMessageRunnable on the UI thread.
 */
package welbebex.cord;

import welbebex.cord.audio2.RecordingListener;
import welbebex.cord.messaging.SyncMessage;

class RecordingCallback extends RecordingListener{

    /* Member Variables
     ******************************************************************************************/

    final DialerFragment fragment;

    /* Constructors
     ******************************************************************************************/

    RecordingCallback(DialerFragment fragment) {
        this.fragment = fragment;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onRecordingStarted(long start) {
        //set the UI with the right color, text and add mic to it
        fragment.getMicFrameLayout().setRecordingViewColor(fragment.userController.getUserColor());

        fragment.getMicFrameLayout().resetCancelButton();

        fragment.getMicFrameLayout().animateMicShow();

        fragment.getMicFrameLayout().showRecordingUi();

        // The focused index picks the label. Index 0 with the keypad hidden shows the
        // recording-now text, and 2 names the synced contact. Index 1 marks the channel unread and
        // uses the current channel's color and name. Any other case, including 0 with the keypad
        // shown, names the face view's title.
        if (fragment.dialerPadController.getFocusedIndex() == 0
                && !fragment.dialerPadController.isKeypadVisible()) {
            fragment.getMicFrameLayout()
                    .setRecordingText(fragment.getActivity().getResources()
                            .getString(R.string.label_recording_now));
        } else if (fragment.dialerPadController.getFocusedIndex() == 2) {
            // This dereferences the sync state's contact, so one must be set whenever index 2 is
            // focused.
            String recipientName = fragment.contactsController.getSyncState().contact.getDisplayName();
            String formatStr = String.format(fragment.getResources()
                    .getString(R.string.label_replying_to), recipientName);

            fragment.getMicFrameLayout().setRecordingText(formatStr);
        } else if (fragment.dialerPadController.getFocusedIndex() == 1) {
            // The channel color here replaces the user color set at the top of this method.
            fragment.channelDataController.setUnread(true);
            fragment.getMicFrameLayout()
                    .setRecordingViewColor(
                            fragment.channelDataController.getCurrentChannel().getColor());
            fragment.getMicFrameLayout()
                    .setRecordingText(
                            fragment.channelDataController.getCurrentChannel().getName());
        } else {
            String recipientName = fragment.faceViewController.getTitle();
            String formatStr = String.format(fragment.getResources()
                    .getString(R.string.label_replying_to), recipientName);

            fragment.getMicFrameLayout().setRecordingText(formatStr);
        }

        // The analytics label follows keypad visibility: direct reply when the keypad is shown,
        // mic recording otherwise.
        CordApplication.trackEvent("Messages", fragment.dialerPadController.isKeypadVisible()
                ? "Direct Reply"
                : "Record with Mic");
    }



    @Override
    public void onMarkerReached(long uidLong) {
        //start the pulse on mic view, allow the keypad pressing
        fragment.getRecordingMicView().startPulse();
        // Undoes the lock that onAltRecordingStarted may have set.
        fragment.dialerPadController.setDialpadLocked(false);
    }

    /**
     * The lock set here is read by onStopped to choose the sound and the hide mode, and is cleared
     * by onMarkerReached or by handleBackPressed closing the picker.
     */
    @Override
    public void onAltRecordingStarted(long startTime) {
        if (!fragment.faceViewController.isEnabled()) {
            // face view is not open
            fragment.dialerPadController.setDialpadLocked(true);
        }
    }

    @Override
    public void onStopped() {
        fragment.getMicFrameLayout().hideRecordingUi();
        fragment.refreshView();
        //stop the pulse animation
        fragment.getRecordingMicView().stopPulse();

        fragment.dialerPadController.setDialing(false);

        // If the face view is on or the dial pad is unlocked, the cancel sound plays. If the face
        // view is off and the dial pad is locked, the send sound plays only when the keypad is
        // visible, and no sound plays here when it is hidden.
        if (fragment.dialerPadController.isKeypadVisible()) {
            if (fragment.faceViewController.isEnabled()
                    || !fragment.dialerPadController.isDialpadLocked()) {
                fragment.audioPlayerController.startCancelPlayer();
            } else {
                fragment.audioPlayerController.startSendPlayer();
            }
        } else {
            if (fragment.faceViewController.isEnabled()
                    || !fragment.dialerPadController.isDialpadLocked()) {
                fragment.audioPlayerController.startCancelPlayer();
            }
        }

        // The lock state, read after the sound is chosen, is the flag passed to animateMicHide.
        boolean inRecipientMode = fragment.dialerPadController.isDialpadLocked();
        fragment.getMicFrameLayout().animateMicHide(inRecipientMode);

        fragment.refreshView();
    }

    @Override
    public void onAmplitudeChanged(double amplitude, int position) {
        // Only position 0 drives the mic view's amplitude; updates for other positions are
        // ignored.
        if (position == 0) {
            fragment.getRecordingMicView()
                    .setTargetAmplitude(amplitude);
        }
    }

    @Override
    public void onRecordingSaved(final SyncMessage message, final long position, int codecPos) {
        // Only codec position 0 produces a preview, and only while the fragment has an activity.
        // runOnUiThread runs the preview at once when already on the UI thread and queues it
        // otherwise.
        if (codecPos == 0) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new PreviewMessageRunnable(this,
                        message, position));
            }
        }
    }

    @Override
    public void onRecordingDiscarded(long start, int codecPos) {
        if (codecPos == 0) {
            // Removes the message text keyed by the recording's start value, for codec position 0
            // only.
            fragment.messagesController.removeMessageText(start);
        }
    }
}
