/*
 * Backs a list view with two row types: contact rows, and divider rows whose cord key is
 * "DIVIDER". A contact row's icons, label and click handling come from the contact's loaded,
 * blocked and active flags and from the controller's groups list. Taps are routed through
 * ContactRowCallback and FriendRequestClickListener. The item list is replaced wholesale by
 * setItems or by the filter callback, and ContactsFilter clears it for short queries.
 */
package welbebex.cord.contacts2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.Notification2;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.ui.contacts.ContactListItem;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter implements Filterable {

    /**
     * ContactsFilter and ContactsFilterCallback read and replace this field directly, so it can
     * change identity at any time.
     */
    ArrayList<UserData> items = new ArrayList<>();
    private Filter filter = new ContactsFilter(this);

    /**
     * Both controllers are looked up by name from the application when the adapter is constructed.
     */
    ContactsManager contactsController = (ContactsManager)CordApplication.getController("contactsController");
    DialerPadManager dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing, but a negative position still
        // throws.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Returns 1 for a divider, 0 for a contact row, and -1 for an empty list. In the empty
        // case getView builds no view at all.
        return items.isEmpty() ? -1 : (items.get(position).getCordKey().equals("DIVIDER") ? 1 : 0);
    }

    @Override
    public int getViewTypeCount() {
        // The count of 2 matches the values 0 and 1 from getItemViewType. The list view recycles
        // per type, so convertView can be cast to the right class below.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Stays null when items is empty.
        View finalView = null;

        if(!items.isEmpty()) {

            final UserData contact = items.get(position);

            if(getItemViewType(position) == 0) {

                ContactListItem v = (ContactListItem)convertView;

                if(v == null) {
                    v = new ContactListItem(parent.getContext());
                }

                // Layout params are reset on every bind, so the row height always follows the
                // current circle unit width.
                v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewDimens.getCircleUnitWidth()));

                // Both labels go to ContactRowCallback, which shows one of them after a tap
                // changes the row's state.
                String userNameIfAdded = parent.getContext().getResources().getString(R.string.confirm_contact_added);
                String userNameIfRequested = parent.getContext().getResources().getString(R.string.label_button_friend_requested);

                // CONTACT ROW VISUALS
                v.setSelectable(false);
                // The click listener is cleared on every bind so a recycled row does not keep
                // another contact's friend-request listener. Only a matching group entry below
                // sets a listener again.
                v.setOnClickListener(null);
                String userName = userNameIfAdded;

                if(contact.isLoaded()) {

                    // SHOW CHECK
                    v.showSelectionIcon();
                    v.hideAddIcon();

                } else {
                    v.hideSelectionIcon();
                    v.showAddIcon();

                    // A blocked contact gets the tap-to-request label, and any other contact gets
                    // tap-to-add. A later step may still override this.
                    if(contact.isBlocked()) {
                        v.setIsPrivateAccount(true);
                        userName = parent.getContext().getResources().getString(R.string.inst_tap_to_request);
                    } else {
                        v.setIsPrivateAccount(false);
                        v.setIsFriendshipRequested(false);
                        userName = parent.getContext().getResources().getString(R.string.inst_tap_to_add);
                    }

                    // Active overrides the label chosen above. For example, a blocked, active
                    // contact ends up private and requested, with the check shown and the add icon
                    // hidden.
                    if(contact.isActive()) {
                        v.setIsPrivateAccount(true);
                        v.setIsFriendshipRequested(true);
                        userName = parent.getContext().getResources().getString(R.string.label_button_friend_requested);

                        v.showSelectionIcon();
                        v.hideAddIcon();
                    }

                    // A group entry whose user has the same cord key takes precedence over all the
                    // states above. It turns the row into a confirm-request row with a click
                    // listener, and only the first match is used.
                    if(contactsController.getGroups() != null && !contactsController.getGroups().isEmpty()) {
                        for(Notification2 notification : contactsController.getGroups()) {
                            if(contact.getCordKey().equals(notification.getUser().getCordKey())) {
                                v.hideSelectionIcon();
                                v.showAddIcon();
                                v.setIsPrivateAccount(false);
                                v.setIsFriendshipRequested(false);
                                userName = parent.getContext().getResources().getString(R.string.label_confirm_friend_request);

                                v.setOnClickListener(new FriendRequestClickListener(this, contact));

                                break;
                            }
                        }
                    }
                }

                v.bindUser(contact.getProfileUrl(), userName);

                v.setContactDetails(contact.getFirstName(), contact.getAvatarUrl());
                v.setDisplayName(contact.getPreferredName());
                // A new callback is built per bind so it captures this exact row view and contact.
                v.setOnClickCallbackDetail(new ContactRowCallback(this, contact, v, userNameIfAdded, userNameIfRequested));

                finalView = v;
            } else {

                RelativeLayout v = (RelativeLayout)convertView;

                if(v == null) {
                    // Layout params are set only when the divider is inflated, because a recycled
                    // divider keeps its own. The height is one third of the medium circle width.
                    v = (RelativeLayout)View.inflate(parent.getContext(), R.layout.contact_list_divider, null);
                    v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewDimens.getMediumCircleWidth() / 3));
                }

                // The divider layout's first child must be a TextView. The divider's label text is
                // held in the item's user key.
                TextView dividerLabelTextView = (TextView)v.getChildAt(0);
                dividerLabelTextView.setText(contact.getUserKey());

                finalView = v;
            }
        }

        return finalView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Swaps the list reference without calling notifyDataSetChanged, so the caller must refresh
     * the view.
     */
    public void setItems(ArrayList<UserData> items) {
        this.items = items;
    }
}
