/*
 * Turns listener callbacks into navigation on the activity: it swaps the dialer pad for the
 * contacts screen, opens dialogs, starts recordings, requests runtime permissions, launches
 * intents for results and recolors the accent. Most methods build a fresh dialog, pass inputs as
 * Bundle arguments and show it with a fixed tag. It holds no state of its own and works through
 * the activity's fields and controllers, so those must be set up before any callback arrives.
 * PermissionRequestClickListener reaches back through it to the activity when the user accepts a
 * rationale.
 */
package welbebex.cord.dialerPad;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.dialogs.ArchiveRequestedDialog;
import welbebex.cord.ui.dialogs.ConfirmEmailDialog;
import welbebex.cord.ui.dialogs.ContactLookupDialog;
import welbebex.cord.ui.dialogs.DeleteMessageDialog;
import welbebex.cord.ui.dialogs.EmailEntryDialog;
import welbebex.cord.ui.dialogs.FavoritesArchiveDialog;
import welbebex.cord.ui.dialogs.FriendRequestedDialog;
import welbebex.cord.ui.dialogs.InfoDialog;
import welbebex.cord.ui.dialogs.LogoutConfirmDialog;
import welbebex.cord.ui.dialogs.MessageViewerDialog;
import welbebex.cord.ui.dialogs.PermissionRequestDialog;
import welbebex.cord.ui.dialogs.ProgressSpinnerDialog;
import welbebex.cord.ui.onboarding.PhotoSelectionDialogFragment;

/**
 * UI action handler that shows the activity's screens and dialogs.
 */
class DialogNavigator extends DialerPadListener {
    final DialerPadActivity activity;

    DialogNavigator(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMuteChanged(boolean isChanged) {

        // Without a logged-in user the contacts screen is not opened at all and the call has no
        // effect.
        if (activity.currentUserController.getCurrentUser() != null) {
            // isChanged picks the contacts page: true opens page 1, false page 0, and the same
            // flag tells the fragment whether to ignore back state.
            if (isChanged) {
                activity.contactsFragment.setPageIndex(1);
            } else {
                activity.contactsFragment.setPageIndex(0);
            }
            activity.contactsFragment.setIgnoreBackState(isChanged);

            // The user is applied before the transaction so the contacts screen is populated when
            // it slides in.
            activity.contactsFragment.applyLoggedInUser(activity.currentUserController.getCurrentUser());

            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            // The four animators are enter, exit, pop-enter and pop-exit; the pop pair runs when
            // back reverses the transaction.
            ft.setCustomAnimations(R.animator.fragment_slide_in_left,
                    R.animator.fragment_slide_left_partial,
                    R.animator.fragment_slide_right_partial,
                    R.animator.fragment_slide_out_right);
            ft.hide(activity.dialerPadFragment);
            ft.show(activity.contactsFragment);
            // Adding to the back stack lets a back press reverse the swap, hiding contacts and
            // showing the dialer pad again.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onUpdate() {
        // Routes through the activity's own back handling.
        activity.onBackPressed();
    }

    @Override
    public void onRingtoneChanged(int pickerType) {
        PhotoSelectionDialogFragment fragment = new PhotoSelectionDialogFragment();
        Bundle args = new Bundle();
        // The picker type is handed to the dialog under this extra key.
        args.putInt("welbebex.bundle.extra.PHOTO_SELECTION_TYPE", pickerType);
        fragment.setArguments(args);
        fragment.show(activity.getFragmentManager(),
                "PhotoSourcePickerDialogFragment");
    }

    @Override
    public void onTabChanged(int pos) {
        activity.takePicture(pos);
    }

    @Override
    public void onSpeakerLevel(int pos) {
        activity.pickImage(pos);
    }

    @Override
    public void onPermissionResult(int permissionType, long timestamp, boolean permissionGranted) {
        // Only types 2 and 3 are handled; any other type is ignored.
        switch (permissionType) {
            case 2:
                // Type 2 toggles: recording becomes enabled exactly when the face view controller
                // is currently disabled.
                boolean enableRecordMessage = !activity.faceViewController.isEnabled();
                activity.setRecordingEnabled(enableRecordMessage);
                break;
            case 3:
                // A start while a recording already runs is ignored. Example: a granted result
                // runs animateFaceFromBitmap and then starts recording at the given timestamp; a
                // denied one starts recording with face animation off.
                if (!activity.isRecording()) {
                    activity.uiState.setMuted(false);
                    activity.uiState.setFaceAnimating(permissionGranted);
                    if (permissionGranted) {
                        activity.animateFaceFromBitmap();
                    }
                    activity.startRecording(timestamp);
                }
                break;
        }
    }

    @Override
    public void onCallStarted() {
        new LogoutConfirmDialog().show(
                activity.getFragmentManager(), "LogoutConfirmDialogFragment");
    }

    @Override
    public void onCallEnded() {
        // Logs out directly, without the confirmation dialog that onCallStarted shows.
        activity.logOut();
    }

    @Override
    public void onNumberDialed(String phoneNumber, String id, String sessionId, boolean isOutgoing) {
        Bundle args = new Bundle();
        // The dialed value is stored under display_name and the session id under id.
        args.putString("display_name", phoneNumber);
        args.putString("message_id", id);
        args.putString("id", sessionId);
        args.putBoolean("outgoing", isOutgoing);
        DeleteMessageDialog fragment = new DeleteMessageDialog();
        fragment.setArguments(args);
        fragment.show(activity.getFragmentManager(), "DeleteMessageDialog");
    }

    @Override
    public void onTimeUpdated(long timestamp) {
        // A stored non-empty text is delivered at once; an empty or null one shows a spinner and
        // asks the controller to complete the message for this timestamp.
        String appLink = activity.messagesController.getMessageTextById(timestamp);
        if (!TextUtils.isEmpty(appLink)) {
            activity.messagesListener.onTextReady(appLink);
        } else {
            new ProgressSpinnerDialog().show(
                    activity.getFragmentManager(), "ProgressDialogFragment");
            activity.messagesController.completeMessage(timestamp);
        }
        CordApplication.trackEvent("Messages", "Send to AB Contacts");
    }

    @Override
    public void onDurationUpdated(long timestamp) {
        // Same lookup as onTimeUpdated, but a missing text retires the message instead of
        // completing it, and a different event is tracked.
        String appLink = activity.messagesController.getMessageTextById(timestamp);
        if (!TextUtils.isEmpty(appLink)) {
            activity.messagesListener.onTextReady(appLink);
        } else {
            new ProgressSpinnerDialog().show(
                    activity.getFragmentManager(), "ProgressDialogFragment");
            activity.messagesController.retireMessage(timestamp);
        }
        CordApplication.trackEvent("Messages", "Share as Link");
    }

    @Override
    public void onTick() {
        InfoDialog dialog = new InfoDialog();
        // The dialog is shown only when a fragment manager is available.
        if (activity.getFragmentManager() != null) {
            dialog.show(activity.getFragmentManager(),
                    "PrivateAccountInformationDialogFragment");
        }
    }

    @Override
    public void onPageTransitionEnd() {
        ContactLookupDialog userPreloadDialog = new ContactLookupDialog();
        if (activity.getFragmentManager() != null) {
            userPreloadDialog.show(activity.getFragmentManager(),
                    "DProgressDialogFragment");
        }
    }

    @Override
    public void onContactResult(SyncMessage message, UserData userData) {
        // launch message viewer dialog with the message from this user
        MessageViewerDialog dialog = MessageViewerDialog
                .newInstance(message, userData);
        if (activity.getFragmentManager() != null) {
            dialog.show(activity.getFragmentManager(),
                    "SingleMessageDialogFragment");
        }
    }

    @Override
    public void onMessage(String username) {
        FriendRequestedDialog dialog = new FriendRequestedDialog();
        Bundle extras = new Bundle();
        extras.putString("username", username);
        dialog.setArguments(extras);
        dialog.show(activity.getFragmentManager(),
                "PrivateAccountFriendRequestedDialog");
    }

    @Override
    public void onNotification(String basePermission, int permissionType) {
        // A rationale dialog is offered only for permission types up to 2 and only when the
        // platform says one should be shown; every other case requests straight away. The
        // permission type doubles as the request code, so the permission result comes back with
        // it.
        if (permissionType <= 2 && ActivityCompat.shouldShowRequestPermissionRationale(activity,
                basePermission)) {
            // Show an explanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            PermissionRequestDialog permissionDialog = PermissionRequestDialog.newInstance(
                    new PermissionRequestClickListener(this,
                            basePermission, permissionType), permissionType);
            permissionDialog.show(activity.getFragmentManager(),
                    "PermissionRationaleDialog");
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(activity,
                    new String[]{basePermission},
                    permissionType);
        }
    }

    @Override
    public void onIntentLaunch(IntentSender sender, final ResultListener failureCallback) {
        try {
            // Request code 4 identifies this result in the activity's onActivityResult; the fill
            // intent is null and all flag values are zero.
            activity.startIntentSenderForResult(sender, 4, /* fillIntent */ null,
                    /* flagsMask */
                    0, /* flagsValues */0, /* extraFlags */0);
            // The pending intent is cleared only after the sender started; on failure it stays and
            // the failure callback runs instead.
            activity.uiState.clearPendingIntent();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            failureCallback.onComplete();
        }
    }

    @Override
    public void onIntent(Intent data) {
        // Request code 5 separates this result from the intent-sender launch above.
        activity.startActivityForResult(data,
                5);
    }

    @Override
    public void onRingStart() {
        // reset the accent value
        activity.applyAccentColor(
                activity.currentUserController.getUserColor());
    }

    @Override
    public void onEntryAdded(String lastNumber, int numberType, boolean isMatch) {
        // numberType is applied directly as the accent color value.
        activity.applyAccentColor(numberType);
    }

    @Override
    public void onAttached() {
        // Same reset as onRingStart: the accent returns to the current user's color.
        activity.applyAccentColor(
                activity.currentUserController.getUserColor());
    }

    @Override
    public void onDataSetChanged() {
        new FavoritesArchiveDialog().show(activity.getFragmentManager(),
                "FavoritesArchiveInfoDialogFragment");
    }

    @Override
    public void onAdapterRefreshed() {
        new EmailEntryDialog()
                .show(activity.getFragmentManager(),
                        "FavoritesArchiveEmailRequestDialogFragment");
    }

    @Override
    public void onTextChanged(String result) {
        Bundle args = new Bundle();
        // The entered address reaches the confirmation dialog under the email key.
        args.putString("email", result);

        ConfirmEmailDialog dialog = new ConfirmEmailDialog();
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(),
                "FavoritesArchiveConfirmEmailDialogFragment");
    }

    /**
     * The kill switch answered: while it is on, the goodbye page covers the app.
     */
    @Override
    public void onFlagChanged(boolean enabled) {
        activity.applyKillSwitch(enabled);
    }

    /**
     * The kill switch could not be read: the last stored answer stays in force.
     */
    @Override
    public void onShutdown() {
        activity.applyKillSwitch(activity.isKillSwitchStored());
    }

    @Override
    public void onRetry() {
        new ArchiveRequestedDialog().show(
                activity.getFragmentManager(),
                "FavoritesArchiveRequestSuccessDialogFragment");
    }

}
