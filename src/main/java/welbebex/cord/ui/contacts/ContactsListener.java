/*
 * Handles ContactsManager events for ContactSuggestionView. An empty event shows the tooltip in
 * the sync state's contact color. A selection change either hides the tooltip or notifies
 * disconnection, depending on item count, and may start a selection walk.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import java.util.ArrayList;

import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.ui.ViewDimens;

class ContactsListener extends ContactListListener {

	final ContactSuggestionView owner;

	ContactsListener(ContactSuggestionView owner) {
		this.owner = owner;
	}

	@Override
	public void onEmpty() {
        if (owner.contactsController.getSyncState() != null) {
            owner.tooltip.setUserColor(owner.contactsController.getSyncState().contact.getLevel());
            owner.tooltip.setVisibility(View.VISIBLE);
        }
	}


	@Override
	public void onSelectionChanged(boolean filter, ArrayList<Integer> ids) {
        // With fewer than three adapter items the manager is notified, and the tooltip is left as
        // it is.
        if (owner.adapter.getItems().size() < 3) {
            owner.contactsController.notifyDisconnected();
        } else {
            owner.tooltip.setVisibility(View.GONE);
        }

        if (filter) {
            // A filtered selection starts the walk only when the dialer pad is not engaged and has
            // the speaker on, the first fully visible item is below column count + 1, and ids is
            // non-empty, which onIdsSelected requires.
            if (owner.dialerPadController != null && !owner.dialerPadController.isEngaged()
                    && owner.dialerPadController.isSpeakerOn() && owner.layoutManager.findFirstCompletelyVisibleItemPosition() < ViewDimens.getDialerColumnCount() + 1
                    && !ids.isEmpty()) {
                owner.onIdsSelected(ids);
            }
        }
	}



}
