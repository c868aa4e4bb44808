/*
 * Backs a filterable contact suggestion list. ContactSuggestionFilter fills cachedItems with local
 * contact matches and filteredItems with remote search results, then replaces items with both
 * combined. The adapter shows only items. getView marks a row selected when the user's cord key is
 * in either name list given to the constructor. It shows an add prompt for dirty users that are in
 * neither list.
 */
package welbebex.cord.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.contacts.ContactListItem;

import java.util.ArrayList;

public class ContactSuggestionAdapter extends BaseAdapter implements Filterable {

    /**
     * The list shown; publishResults replaces it wholesale.
     */
    ArrayList<UserData> items = new ArrayList<UserData>();
    ArrayList<UserData> filteredItems = new ArrayList<UserData>();
    ArrayList<UserData> cachedItems = new ArrayList<UserData>();
    private ArrayList<String> selectedNames = new ArrayList<String>();
    private ArrayList<String> existingNames = new ArrayList<String>();
    private Filter filter;
    ContactsManager contactsController;

    /**
     * getView uses selectedNames without a null check, so it must not be null; existingNames may
     * be null.
     */
    public ContactSuggestionAdapter(ArrayList<String> names1, ArrayList<String> names2) {
        filter = new ContactSuggestionFilter(this);
        contactsController = (ContactsManager)CordApplication.getController("contactsController");
        selectedNames = names1;
        existingNames = names2;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        // Out-of-range positions return null instead of throwing.
        return i < items.size() ? items.get(i) : null;
    }

    public long getItemId(int i) {
        // Ids are positions, so they change whenever the list is replaced.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactListItem contactListItem = null;
        // With no items, this returns null.
        if (!items.isEmpty()) {
            UserData user = items.get(i);
            // Reuses the recycled row, which must be a ContactListItem; this holds for rows this
            // adapter created.
            contactListItem = (ContactListItem) view;
            if (null == contactListItem) {
                contactListItem = new ContactListItem(viewGroup.getContext());
            }
            contactListItem.setInAutoComplete(true);
            contactListItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewDimens.getCircleUnitWidth()));
            String userKey = user.getCordKey();
            String addButtonText = null;
            // Dirty users are offered for adding unless they are already chosen or existing;
            // chosen or existing ones show as selected with the added label.
            if (user.isDirty()) {
                if ((selectedNames.contains(userKey)) || (existingNames != null && existingNames.contains(userKey))) {
                    contactListItem.setSelectable(true);
                    contactListItem.setItemSelected(true);
                    addButtonText = viewGroup.getContext().getResources().getString(R.string.confirm_contact_added);
                }
                else {
                    contactListItem.setSelectable(false);
                    contactListItem.setItemSelected(false);
                    contactListItem.hideSelectionIcon();
                    contactListItem.showAddIcon();
                    addButtonText = viewGroup.getContext().getResources().getString(R.string.inst_tap_to_add);
                }
                contactListItem.setFirstInitial(null);
            } else {
                contactListItem.setSelectable(true);
                contactListItem.hideAddIcon();
                if ((selectedNames.contains(userKey)) || (existingNames != null && existingNames.contains(userKey))) {
                    contactListItem.setItemSelected(true);
                }
                else {
                    contactListItem.setItemSelected(false);
                }
                // A key containing "+" gets an initial from getUsername; any other key gets none.
                if (!isUsername(user.getCordKey())) {
                    contactListItem.setFirstInitial(user.getUsername());
                } else {
                    contactListItem.setFirstInitial(null);
                }
                addButtonText = user.getUserKey();
            }
            // The filter stores the colour string in profileUrl and the photo object in firstName,
            // so these calls receive those values.
            contactListItem.bindUser(user.getProfileUrl(), addButtonText);
            contactListItem.setContactDetails(user.getFirstName(), user.getAvatarUrl());
            contactListItem.setDisplayName(user.getPreferredName());
        }

        return contactListItem;
    }

    private boolean isUsername(String cordKey) {
        return (! cordKey.contains("+"));
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
