/*
 * Translates chat pager events on face views into playback, recording and screen-state changes on
 * the activity. A permission check starts recording or toggles recording enabled, with separate
 * paths for group previews and single contacts; a dismiss swipe either plays the face's message or
 * stops playback; hiding a face clears caches and playback state. It shares
 * activity.currentPlayback, sensorWasNear and the uiState flags with the brightness runnables and
 * other listeners.
 */
package welbebex.cord.dialerPad;

import android.view.MotionEvent;

import welbebex.cord.callback2.TimestampHolder;
import welbebex.cord.ui.ChatListener;
import welbebex.cord.ui.FaceView;

import java.util.ArrayList;

/**
 * Chat pager event listener for the DialerPadActivity chat UI.
 */
class MessagePagerListener extends ChatListener {
    final DialerPadActivity activity;

    MessagePagerListener(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatShown(FaceView face) {
        activity.audioPlayerController.startPlayPlayer();
    }

    @Override
    public void onPermissionChecked(FaceView face, int permissionType) {
        // One timestamp keys both the stored message text and the recording started below.
        long timestamp = System.currentTimeMillis();
        // Group previews record with face animation off and muted on, while single contacts record
        // animated and unmuted; non-group preview faces are ignored.
        if (face.isGroupPreview()) {
            if (permissionType == 3) {
                // Animate group contact face
                activity.animateContactFace(face);
                activity.uiState.setFaceAnimating(false);
                activity.uiState.setMuted(true);
                activity.startRecording(timestamp);
            } else if (permissionType == 2) {
                activity.setRecordingEnabled(true);
            }
        } else if (!face.isPreviewFace()) {
            String recipientId = face.getUserId();
            if (permissionType == 3) {
                activity.messagesController.putMessageText(timestamp, recipientId);
                activity.animateFaceIn(face);
                activity.uiState.setFaceAnimating(true);
                activity.uiState.setMuted(false);
                activity.startRecording(timestamp);
            } else if (permissionType == 2) {
                // The condition holds only when the recipient is not a known contact and their
                // user data is blocked; then, if that user is inactive, a friend request is sent
                // and recording, face animation and connecting are switched off. When the
                // condition fails, recording is toggled against the face view controller's state.
                if (!(activity.contactsController.hasContact(
                        recipientId) || !face.getUserData()
                        .isBlocked())) {
                    if (!face.getUserData().isActive()) {

                        activity.contactsController
                                .requestFriend(face.getUserData());

                        activity.uiState.setFaceAnimating(false);
                        activity.setRecordingEnabled(false);
                        activity.uiState.setConnecting(false);
                    }
                } else {
                    boolean enableRecordMessage = !activity.faceViewController.isEnabled();
                    activity.setRecordingEnabled(enableRecordMessage);
                }
            }
        }
    }

    @Override
    public void onDismissed(FaceView currentFace, int swipePosition) {

        // Position 1 starts playback of the face's content, position 0 stops playback, and other
        // positions do nothing.
        if (swipePosition == 1) {
            // If an audio buffer is playing, stop it
            synchronized (activity.uiState.getLock()) {
                if (activity.audioPlayerController.isFilePlaying()) {
                    activity.audioPlayerController.stopPlayback(false);
                }
            }
            ArrayList<TimestampHolder> playbackAnimationCallbacks = currentFace.getPlaybackAnimationCallbacks();

            if (!currentFace.isGroupPreview()) {
                if (!currentFace.isPreviewFace()) {
                    // Page types 0 and 4 share the plain playback path; types not listed here play
                    // nothing.
                    switch (currentFace.getPageType()) {
                        case 0:
                        case 4:
                            activity.playMessage(currentFace);
                            break;
                        case 1:
                            activity.playChannelMessage(currentFace);
                            break;
                        case 2:
                            activity.playMessageWithHistory(currentFace);
                            break;
                        case 5:
                            activity.playMessageFromNotification(
                                    currentFace);
                            break;
                    }
                } else if (playbackAnimationCallbacks != null) {
                    if (currentFace.getMessageData() != null) {
                        String subject = currentFace.getMessageData()
                                .getSubject();

                        String text = subject;

                        // A non-zero sequence replaces the subject with the thumbnail text for
                        // that sequence. Example: sequence 0 plays the subject, sequence 2 plays
                        // getThumbnail(2).
                        if (currentFace.getMessageData()
                                .getSequence() != 0) {
                            text = currentFace.getMessageData().getThumbnail(
                                    currentFace.getMessageData()
                                            .getSequence());
                        }
                        activity.audioPlayerController.startRecording(playbackAnimationCallbacks,
                                text);
                        activity.currentPlayback = null;
                    }
                }
            } else {
                // Group previews always use the subject, whatever the sequence.
                if (playbackAnimationCallbacks != null) {
                    if (currentFace.getMessageData() != null) {
                        String subject = currentFace.getMessageData()
                                .getSubject();
                        activity.audioPlayerController.startRecording(playbackAnimationCallbacks,
                                subject);
                        activity.currentPlayback = null;
                    }
                }
            }
        } else if (swipePosition == 0) {
            activity.audioPlayerController.stopPlayback(false);
            // Preview faces keep currentPlayback after a stop.
            if (!currentFace.isPreviewFace()) {
                activity.currentPlayback = null;
            }
        }
    }

    @Override
    public void onHidden(FaceView face) {
        activity.clearCaches();
        activity.uiState.setPlaybackActive(false);
        // Highlighted or preview faces keep currentPlayback.
        if (!face.isHighlighted() && !face.isPreviewFace()) {
            activity.currentPlayback = null;
        }
        if (activity.sensorWasNear) {
            // Removing first keeps a single pending restore, so repeated hides within 250 ms push
            // it back instead of queuing several.
            activity.handler.removeCallbacks(activity.farRunnable);
            activity.handler.postDelayed(activity.farRunnable, 250);
        }
        activity.uiState.setPlaybackPaused(false);
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Touches reach the mic frame only when both the fragment and its frame exist.
        if (activity.dialerPadFragment != null
                && activity.dialerPadFragment.getMicFrameLayout() != null) {
            activity.dialerPadFragment.getMicFrameLayout().onTouchEvent(event);
        }
    }

}
