/*
 * Reacts to content changes by recording the current time on the contacts controller and calling
 * markIngested, but only while a current user exists. Both controllers are looked up by name from
 * the application when the observer is created.
 */
package welbebex.cord.contacts2;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import welbebex.cord.CordApplication;
import welbebex.cord.account.CurrentUserController;

import java.util.Date;

public class ContactsObserver extends ContentObserver {

    ContactsManager contactsController = (ContactsManager)CordApplication.getController("contactsController");
    CurrentUserController currentUserController = (CurrentUserController)CordApplication.getController("currentUserController");

    public ContactsObserver(Handler h) {
        super(h);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        Date now = new Date();

        // With no current user, the change is ignored and no time is recorded.
        if(currentUserController != null && currentUserController.hasCurrentUser()) {
            contactsController.setLastChangedTime(now);
            contactsController.markIngested();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // This overload only calls super. ContentObserver's default forwards it to
        // onChange(boolean), which does the work above.
        super.onChange(selfChange, uri);
    }
}
