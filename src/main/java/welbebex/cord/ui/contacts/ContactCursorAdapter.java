/*
 * Binds rows of a contacts cursor to ContactListItem views, showing a row as selected when its _id
 * is in the selected or preselected id lists. newView builds a bare item, and bindView reads the
 * row's columns and fills that item each time it is shown. getContact turns a cursor row back into
 * a UserData. The selectable flag applies only to rows bound after it is set.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import welbebex.cord.R;
import welbebex.cord.contacts3.ContactsRepository;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ViewDimens;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ContactCursorAdapter extends CursorAdapter {
    /**
     * Held by reference, not copied, so ids the caller adds or removes show up the next time a row
     * is bound.
     */
    private ArrayList<String> selectedIds;
    /**
     * May be null; bindView checks it before use.
     */
    private ArrayList<String> preselectedIds;
    private WeakReference<Context> contextRef;
    private boolean selectable = false;

    public ContactCursorAdapter(Context context, Cursor c, int flags, ArrayList<String> selectedIds) {
        this(context, c, flags, selectedIds, null);
    }

    /**
     * @param selectedIds is an ArrayList of ids, which are selected, and should be reused as selected in the adapter views
     */
    public ContactCursorAdapter(Context context, Cursor c, int flags, ArrayList<String> selectedIds, ArrayList<String> preselectedIds) {
        super(context, c, flags);
        this.selectedIds = selectedIds;
        this.contextRef = new WeakReference<>(context);
        this.preselectedIds = preselectedIds;
    }

    /**
     * Returns null when the cursor is closed or the position is outside its rows, for example
     * position 10 on a 5-row cursor.
     */
    public UserData getContact(int position) {
        Cursor cursor = this.getCursor();
        if (cursor.isClosed() || !cursor.moveToPosition(position)) {
            return null;
        }
        return ContactsRepository.cursorToContact(cursor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ContactListView or SpacerView is discarded, and a new row is created through
        // newView; any other convertView is reused as usual.
        if (convertView instanceof ContactListView || convertView instanceof SpacerView) {
            convertView = super.getView(position, null, parent);
        }
        else {
            convertView = super.getView(position, convertView, parent);
        }
        return convertView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ContactListItem listItemView = (ContactListItem) view;

        listItemView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewDimens.getCircleUnitWidth()));

        // Reset runs before the closed-cursor check, so a reused view never keeps the previous
        // row's data even when nothing new can be bound.
        listItemView.reset();

        if (cursor == null || cursor.isClosed()) {
            return;
        }

        try {
            String username = cursor.getString(cursor.getColumnIndex("username"));
            String name = cursor.getString(cursor.getColumnIndex("display_name"));

            String colorString = cursor.getString(cursor.getColumnIndex("color_string"));

            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String photoUrl = cursor.getString(cursor.getColumnIndex("photo_url"));
            String photoStr = cursor.getString(cursor.getColumnIndex("photo_object"));
            int rowType = cursor.getInt(cursor.getColumnIndex("row_type"));

            int isGroup = cursor.getInt(cursor.getColumnIndex("is_group"));
            int membersCount = cursor.getInt(cursor.getColumnIndex("number_of_members"));

            listItemView.setUserId(id);
            // An empty display name falls back to the username, before the username itself may be
            // replaced below.
            name = TextUtils.isEmpty(name) ? username : name;

            // A group with no username and at least one member shows a member-count label in the
            // username slot; a group with zero members keeps the empty username.
            if (TextUtils.isEmpty(username) && isGroup == 1 && membersCount > 0) {
                username = String.format(
                        context.getString(R.string.label_number_of_members), membersCount);
                listItemView.setGroup(true);
            } else {
                listItemView.setGroup(false);
            }
            listItemView.bindUser(colorString, username);
            listItemView.setSelectable(selectable);
            listItemView.setContactDetails(photoStr, photoUrl);
            if (selectable) {
                // A row counts as selected if its id is in either list; when the adapter is not
                // selectable, every row is shown unselected.
                if (selectedIds.contains(id) || (preselectedIds != null && preselectedIds.contains(id))) {
                    listItemView.setItemSelected(true);
                } else {
                    listItemView.setItemSelected(false);
                }
            }
            else {
                listItemView.setItemSelected(false);
            }

            // Non-zero row types are made non-deletable and show the first initial of the name,
            // while type 0 shows no initial; both paths hide the divider.
            if (rowType != 0) {
                listItemView.setDeletable(false);
                listItemView.setDivider(false, null);
                listItemView.setFirstInitial(name);
            } else {
                listItemView.setFirstInitial(null);
                listItemView.setDivider(false, null);
            }
            listItemView.setDisplayName(name);
        }
        catch (IllegalStateException ex){
            Log.e("Error", "Cursor is not initialized correctly, not crashing...");
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ContactListItem listItemView = new ContactListItem(context);

        listItemView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewDimens.getCircleUnitWidth()));

        // Only sets up the view; bindView fills in the row data afterwards.
        listItemView.setInAutoComplete(true);
        listItemView.setSelectable(selectable);
        listItemView.setItemSelected(false);

        return listItemView;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
