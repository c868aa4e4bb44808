/*
 * Passes contacts controller callbacks on to the pull view: a retry starts the nav bar refresh
 * animation, delivered items replace the adapter list and stop it, and a failure only stops it.
 */
package welbebex.cord.ui.contacts;

import java.util.ArrayList;

import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.model.Notification2;
import com.android.volley.VolleyError;

class PullViewContactsListener extends ContactListListener {

    final ContactsPullView pullView;

    PullViewContactsListener(ContactsPullView pullView) {
        this.pullView = pullView;
    }

    @Override
    public void onRetry() {
        pullView.getNavBar().startRefreshAnimation(null);
    }

    @Override
    public void onItemsReady(ArrayList<Notification2> items) {
        pullView.adapter.setContacts(items);
        // setContacts does not notify, so the full refresh is needed here.
        pullView.adapter.notifyDataSetChanged();
        pullView.getNavBar().stopRefreshAnimation();
    }

    @Override
    public void onFailure(VolleyError error) {
        pullView.getNavBar().stopRefreshAnimation();
    }

    @Override
    public void onNotificationReceived(Notification2 contact) {
        // Removes the matching row, then asks the controller for the status of that user's key.
        pullView.adapter.removeContact(contact);
        pullView.contactsController.fetchStatus(contact.getUser().getCordKey());
    }
}
