/*
 * Routes UploadObserver events to the DialerPadActivity: refreshing resets the audio player, photo
 * uploads set the contacts group selection, sent messages refresh contacts, accepted messages and
 * added members refresh the dialer pad, add failures show an error, and finishing shows a
 * cancel-group dialog. Several handlers skip their work when the fragment or controller they use
 * is null.
 */
package welbebex.cord.dialerPad;

import welbebex.cord.groups.UploadObserver;
import welbebex.cord.ui.dialogs.CancelGroupDialog;
import welbebex.cord.selection.UploadInfo;
import welbebex.cord.model.UserData;

class DialerPadEventListener extends UploadObserver {

    final DialerPadActivity activity;
    
    DialerPadEventListener(DialerPadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefreshing() {
        if (activity.audioPlayerController != null) activity.audioPlayerController.resetFilePlayer();
    }     
    
    @Override
    public void onPhotoUploaded(final UploadInfo uploadInfo) {
        if (activity.contactsFragment != null) activity.contactsFragment.setGroupSelection(uploadInfo);
    }
    
    @Override
    public void onMessageSent(UserData user) {
        // Unlike the other handlers there is no null check, so contactsController must exist
        // whenever this event arrives.
        activity.contactsController.refreshContacts();
    }
        
    @Override
    public void onMessageAccepted(UserData user, long when) {
        // The guard is on dialerPadFragment, although the refresh is requested from the activity.
        if (activity.dialerPadFragment != null) {
            activity.refreshDialerPad();
        }
    }
    
    @Override
    public void onMessageAcceptedAt(final UserData user, long when) {
        // Order matters: leave the contacts screen, hand the user and time to messagesController,
        // then clear group mode; all three are skipped when contactsFragment is null.
        if (activity.contactsFragment != null) {
            activity.contactsFragment.exitToMainScreen();
            activity.messagesController.addUserAndSend(user, when);            
            activity.setGroupMode(false);
        }
    }

    @Override
    public void onAddFailed(com.android.volley.VolleyError error) {
        if (activity.contactsFragment != null) activity.contactsFragment.showError();
    }

    @Override
    public void onMembersAdded(UserData source) {
        activity.refreshDialerPad();
    }

    @Override
    public void onFinished() {
        CancelGroupDialog dialog = new CancelGroupDialog();
        // Each call creates and shows a new dialog instance under this tag.
        dialog.show(activity.getFragmentManager(), "GroupCreationCancelDialogFragment");
    }

}
