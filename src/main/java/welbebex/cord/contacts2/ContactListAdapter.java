/*
 * Shows a list of UserData as ContactListItem rows. Entries whose cord key is "DIVIDER" are drawn
 * as inflated heading rows instead. Rows before dividerPosition are checked only when their cord
 * key is in selectedIds. Rows from dividerPosition on are checked unless their key is in
 * ignoredIds, so that section starts fully checked. The list can be swapped with setContacts.
 */
package welbebex.cord.contacts2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.ui.contacts.ContactListItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports 0. getView and getItemViewType read it without a
     * check, which holds because they are only asked for positions below getCount.
     */
    ArrayList<UserData> contacts;
    private WeakReference<Context> contextRef;
    private ArrayList<String> selectedIds;
    protected ArrayList<String> ignoredIds;
    /**
     * Index of the first row of the second section. Rows below it use selectedIds; rows at or
     * after it use ignoredIds.
     */
    protected int dividerPosition;
    /**
     * Applied to every contact row in both sections on each getView.
     */
    protected boolean selectable = true;
    protected boolean deletable = false;

    protected ResultListener clickCallback;

    public ContactListAdapter(Context context,
                              ArrayList<UserData> items,
                              ArrayList<String> selectedList,
                              ArrayList<String> disabledList,
                              int counter) {
        super();
        contacts = items;
        contextRef =  new WeakReference<Context>(context);
        selectedIds = selectedList;
        ignoredIds = disabledList;
        dividerPosition = counter;
    }

    @Override
    public int getCount() {
        return (contacts != null) ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (contacts != null) ? contacts.get(position) : null;
    }

    public void setClickCallback(ResultListener listener) {
        clickCallback = listener;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle contact rows and divider rows separately, which
        // keeps getView's casts of convertView matching the row type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        UserData user = contacts.get(position);
        // Every entry needs a non-null cord key, since equals is called on it.
        return (user.getCordKey().equals("DIVIDER") ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserData user = contacts.get(position);
        ViewGroup view;
        if (getItemViewType(position) == 0) {
            ContactListItem item = (ContactListItem)convertView;
            if (item == null) {
                item = new ContactListItem(parent.getContext());
                item.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewDimens.getCircleUnitWidth()));
            }
            item.setInContactSyncView(true);
            String name = user.getUsername();
            String key = user.getUserKey();
            // Falls back to the user key when the username is null or empty.
            if (TextUtils.isEmpty(name)) {
                item.setDisplayName(key);
            } else {
                item.setDisplayName(name);
            }
            item.setUserId(user.getCordKey());
            // Set only when non-null, so otherwise a recycled item keeps whatever click callback
            // it had.
            if (clickCallback != null) {
                item.setOnClickCallback(clickCallback);
            }
            item.bindUser(user.getProfileUrl(), user.getUserKey());
            item.setContactDetails(user.getFirstName(), user.getAvatarUrl());
            // Example with dividerPosition 3: rows 0–2 are checked only if selected, and rows 3
            // and up are checked unless ignored. With the matching list null, a recycled item
            // keeps its previous checked state.
            if (position < dividerPosition) {
                item.setSelectable(selectable);
                item.setDeletable(deletable);
                if (selectedIds != null) {
                    if (selectedIds.contains(user.getCordKey())) {
                        item.setItemSelected(true);
                    } else {
                        item.setItemSelected(false);
                    }
                }
            } else {
                item.setSelectable(selectable);
                item.setDeletable(deletable);
                if (ignoredIds != null) {
                    if (ignoredIds.contains(user.getCordKey())) {
                        item.setItemSelected(false);
                    } else {
                        item.setItemSelected(true);
                    }
                }
            }
            view = item;
        } else {
            // divider row: a heading inflated from its layout
            RelativeLayout layout = (RelativeLayout)convertView;
            if (layout == null) {
                // Each new divider row is one third of the medium circle width tall.
                layout = (RelativeLayout)View.inflate(contextRef.get(), R.layout.contact_list_divider, null);
                layout.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewDimens.getMediumCircleWidth() / 3));
            }
            // The layout's first child must be the heading TextView; the divider entry's user key
            // becomes its text.
            TextView heading = (TextView) layout.getChildAt(0);
            heading.setText(user.getUserKey());
            view = layout;
        }
        return view;
    }

    /**
     * Replaces the list without notifying observers, so the caller must trigger a refresh.
     */
    public void setContacts(ArrayList<UserData> users) {
        contacts = users;
    }

    /**
     * Applies to both sections from the next getView on.
     */
    public void setSelectable(boolean select) {
        selectable = select;
    }
}
