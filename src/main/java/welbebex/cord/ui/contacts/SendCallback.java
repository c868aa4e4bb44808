/*
 * Completes adding a contact from AddContactView. It first fires the view's confirm callback;
 * then, for an unblocked contact, it hides both buttons and fetches that contact's profile, and
 * the send finishes when SendCompleteCallback runs. A blocked contact is saved locally if absent
 * and finishes at once.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class SendCallback extends ResultListener {
    SendCallback(AddContactView v) {
        super();
        this.screen = v;
    }

    public void onComplete() {
        if(screen.confirmCallback != null) {
            screen.confirmCallback.onComplete();
        }
        if(screen.contact != null) {
            if (!screen.contact.isBlocked()) {
                screen.confirmButton.setVisibility(View.GONE);
                screen.cancelButton.setVisibility(View.GONE);
                ArrayList<Long> missingProfiles = new ArrayList<Long>();
                // The Cord key must parse as a long, or parseLong throws NumberFormatException; a
                // null contact skips everything after the confirm callback.
                missingProfiles.add(Long.parseLong(screen.contact.getCordKey()));
                screen.contactsController.fetchContactsForIds(missingProfiles, new SendCompleteCallback(this), true);
            } else {
                if (!screen.contactsController.hasContact(screen.contact.getCordKey())) {
                    ArrayList<UserData> contacts = new ArrayList<UserData>();
                    contacts.add(screen.contact);
                    screen.contactsController.saveContacts(contacts);
                }
                screen.finishSend();
            }
        }
    }

    final AddContactView screen;
}
