package welbebex.cord.dialerPad;

import welbebex.cord.groups.UploadObserver;
import welbebex.cord.ui.dialogs.CancelGroupDialog;
import welbebex.cord.selection.UploadInfo;
import welbebex.cord.model.UserData;

/**
 * Sends upload, user and error events on to whichever activity parts currently exist; most calls
 * are skipped while a fragment is null.
 */
class DialerPadEventListener extends UploadObserver {

    final DialerPadActivity activity;
    
    DialerPadEventListener(DialerPadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        if (activity.audioPlayerController != null) activity.audioPlayerController.refresh();
    }     
    
    @Override
    public void onUploadUpdated(final UploadInfo uploadInfo) {
        if (activity.contactsFragment != null) activity.contactsFragment.onUploadUpdated(uploadInfo);
    }
    
    @Override
    public void onUserAdded(UserData user) {
        // Unlike the other handlers, this one has no null check and always reloads contacts.
        activity.contactsController.reload();
    }
        
    @Override
    public void onUserUpdated(UserData user, long when) {
        if (activity.dialerPadFragment != null) {
            activity.refreshDialerPad();
        }
    }
    
    @Override
    public void onUserRemoved(final UserData user, long when) {
        // Message update and group mode reset run only when the contacts fragment exists.
        if (activity.contactsFragment != null) {
            activity.contactsFragment.removeUser(user);
            activity.messagesController.updateUser(user, when);            
            activity.modeController.setGroupMode(false);
        }
    }

    @Override
    public void onError(com.a.a.ac error) {
        if (activity.contactsFragment != null) activity.contactsFragment.showError();
    }

    @Override
    public void onUserChanged(UserData source) {
        activity.refreshDialerPad();
    }

    @Override
    public void onGroupCreationCancel() {
        CancelGroupDialog dialog = new CancelGroupDialog();
        // The tag lets the fragment manager find this dialog again.
        dialog.show(activity.getFragmentManager(), "GroupCreationCancelDialogFragment");
    }

}
