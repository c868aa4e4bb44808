/*
 * Base activity type that DialerFragment requires of its host: onAttach casts the activity to it
 * and stores it as the listener. Every callback here has an empty body, and the query methods
 * return false or null, so a subclass overrides only what it uses. As an abstract class it can
 * leave the sensor and dialog interface methods to its subclasses.
 */
package welbebex.cord;

import android.app.Activity;
import android.database.Cursor;
import android.hardware.SensorEventListener;

import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.ui.contacts.SyncManager;
import welbebex.cord.ui.dialogs.DoneCallback;
import welbebex.cord.ui.dialogs.TextEntryListener;

import java.util.ArrayList;

public abstract class DialerFragmentListener extends Activity
        implements SensorEventListener, SyncManager,
        DoneCallback, TextEntryListener {

    public void onSendStarted() {

    }

    public void onCancel() {

    }

    /**
     * DialerFragment calls this when the user view counts as built: from onCreate after a restore,
     * and from ToolTipRunnable.
     */
    public void onRecordingEnded() {

    }

    public void onRecipientsReset() {

    }

    public boolean isRecipientSelectShown() {
        return false;
    }

    /**
     * The default returns null, so callers of the base version get no cursor.
     */
    public Cursor searchContacts(CharSequence term) {
        return null;
    }

    public void onRecipientsSelected(ArrayList<String> recipientIds) {

    }

    public void onDimTapped() {

    }

    public void onContactDetailClosed() {

    }

    public void onSearchResults(ArrayList<String> inviteList, CursorHandler contactList) {

    }

    public void onInviteClosed() {

    }

    public void refreshContacts() {

    }

    public void startContactSync() {

    }

    public void syncFacebookContacts() {

    }

    public boolean isFacebookLoggedIn() {
        return false;
    }

    public void loginToFacebook() {

    }
}
