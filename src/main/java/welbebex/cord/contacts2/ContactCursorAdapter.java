/*
 * Binds rows of a contacts Cursor into ContactListItem views, covering plain contacts, action rows
 * and address-book rows chosen by the row_type column. newView builds each item once and attaches
 * the click, detail and delete callbacks. bindView then resets the recycled item and fills it from
 * the current row, re-applying the per-row click callback, divider, initial and selection state.
 * Selection display depends on the selectable flag plus the selectedIds and ignoredIds lists.
 * Icons and callbacks come from setters and take effect only on rows bound, or views created,
 * after they are set.
 */
package welbebex.cord.contacts2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.ui.contacts.ContactListItem;
import welbebex.cord.ui.contacts.ContactListView;
import welbebex.cord.ui.contacts.SpacerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ContactCursorAdapter extends CursorAdapter {

    /**
     * When true, rows show their selection state and the add-action row uses addMoreCallback
     * instead of addCallback.
     */
    private boolean selectable = false;
    /**
     * Checked with contains() during binding; it must be non-null whenever selectable is true,
     * because bindView reads it without a null check.
     */
    private ArrayList<String> selectedIds;
    /**
     * Optional and may be null; ids listed here are shown as selected, just like selectedIds.
     */
    private ArrayList<String> ignoredIds;
    /**
     * Weak reference, so this adapter alone does not keep the context from being collected.
     */
    private WeakReference<Context> contextRef;
    private ResultListener deleteCallback;
    private ResultListener itemClickCallback;
    private ResultListener detailCallback;
    private ResultListener addCallback;
    private ResultListener addMoreCallback;
    private ResultListener shareLinkCallback;
    private Bitmap addIcon;
    private Bitmap shareIcon;

    /**
     * Convenience form with no ignored ids.
     */
    public ContactCursorAdapter(Context context, Cursor c, int flags, ArrayList<String> selectedIds) {
        this(context, c, flags, selectedIds, null);
    }

    /**
     * flags are passed to CursorAdapter unchanged.
     */
    public ContactCursorAdapter(Context context, Cursor c, int flags, ArrayList<String> selectedIds, ArrayList<String> disabledIds) {
        super(context, c, flags);
        contextRef = new WeakReference<Context>(context);
        this.selectedIds = selectedIds;
        ignoredIds = disabledIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ContactListView or SpacerView is discarded by passing null, so CursorAdapter
        // builds a fresh ContactListItem through newView. Any other recycled view, including null,
        // goes through as is.
        if (!(convertView instanceof ContactListView) && !(convertView instanceof SpacerView)) {
            return super.getView(position, convertView, parent);
        }
        return super.getView(position, null, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Every column is read by name. A cursor without one of these columns gets index -1 from
        // getColumnIndex, and the read fails. The item is reset first because views are recycled
        // between rows.
        ContactListItem item = (ContactListItem)view;
        item.reset();
        String username =
                cursor.getString(cursor.getColumnIndex("username"));
        String display =
                cursor.getString(cursor.getColumnIndex("display_name"));
        String color =
                cursor.getString(cursor.getColumnIndex("color_string"));
        String id =
                cursor.getString(cursor.getColumnIndex("_id"));
        String profile =
                cursor.getString(cursor.getColumnIndex("photo_url"));
        String bitmap =  cursor.getString(cursor.getColumnIndex("photo_object"));
        int rowType = cursor.getInt(cursor.getColumnIndex("row_type"));
        int group = cursor.getInt(cursor.getColumnIndex("is_group"));
        int number = cursor.getInt(cursor.getColumnIndex("number_of_members"));
        item.setUserId(id);
        // An unnamed group with members gets a member-count label instead: number 3 is formatted
        // into label_number_of_members. A group with 0 members, or any row with a username, takes
        // the non-group path.
        if (TextUtils.isEmpty(username) && group == 1 && number > 0) {
            username = String.format(context.getString(R.string.label_number_of_members), number);
            item.setGroup(true);
        } else {
            item.setGroup(false);
        }
        // bindUser receives the username or the group label, not the display name, because the
        // display-name override is applied only afterwards.
        item.bindUser(color, username);
        item.setSelectable(selectable);
        item.setContactDetails(bitmap, profile);
        // A non-empty display name replaces the visible label, and it also feeds the first initial
        // of address-book rows below.
        if (!TextUtils.isEmpty(display)) {
            username = display;
        }
        // In selection mode, rows in either selectedIds or ignoredIds appear selected. Outside it,
        // every row is cleared, so a recycled view keeps no stale check.
        if (selectable) {
            if (selectedIds.contains(id)
                ||(ignoredIds != null && ignoredIds.contains(id))) {
                item.setItemSelected(true);
            } else {
                item.setItemSelected(false);
            }
        } else {
            item.setItemSelected(false);
        }
        // Default height is one circle unit. Header rows below replace this with a taller layout
        // that adds the filter-bar offset.
        item.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewDimens.getCircleUnitWidth()));
        // row_type chooses the layout. Types 1 and 3 start a section with a header, 2 and 4
        // continue one, and 0 is a plain contact. Any other value keeps only the common setup
        // above, including whatever click callback the view already had.
        switch (rowType) {
            case 1:
                // first action row, with the section header
                item.setDeletable(false);
                item.setFirstInitial(null);
                item.setSelectable(false);
                item.setDivider(true, context.getResources().getString(R.string.label_actions));
                item.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewDimens.getCircleUnitWidth() + ViewDimens.getFilterBarOffset()));
                // Action rows are told apart by their _id. An id matching neither constant gets no
                // icon or click callback set in this branch.
                if(id.equals("+ADD_MORE_FRIENDS")) {
                    item.setBitmap(addIcon);
                    // In selection mode, adding goes to addMoreCallback; otherwise it goes to
                    // addCallback.
                    if (selectable) {
                        item.setOnClickCallback(addMoreCallback);
                    } else {
                        item.setOnClickCallback(addCallback);
                    }
                } else if (id.equals("+SHARE_AS_LINK")) {
                    item.setBitmap(shareIcon);
                    item.setOnClickCallback(shareLinkCallback);
                }
                break;
            case 2:
                // further action rows
                item.setDeletable(false);
                item.setFirstInitial(null);
                item.setSelectable(false);
                item.setDivider(false, null);
                if(id.equals("+ADD_MORE_FRIENDS")) {
                    item.setBitmap(addIcon);
                    if (selectable) {
                        item.setOnClickCallback(addMoreCallback);
                    } else {
                        item.setOnClickCallback(addCallback);
                    }
                } else if (id.equals("+SHARE_AS_LINK")) {
                    item.setBitmap(shareIcon);
                    item.setOnClickCallback(shareLinkCallback);
                }
                break;
            case 3:
                // first address book row, with the section header
                item.setDeletable(true);
                // Contact and address-book rows re-apply itemClickCallback on every bind,
                // overwriting an add or share callback left on a recycled view.
                item.setOnClickCallback(itemClickCallback);
                item.setDivider(true, context.getResources().getString(R.string.label_from_address_book));
                item.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewDimens.getCircleUnitWidth() + ViewDimens.getFilterBarOffset()));
                // The initial comes from the name after the display-name override, so "Ann" as
                // display name gives the initial of Ann, not of the username.
                item.setFirstInitial(username);
                break;
            case 4:
                // further address book rows
                item.setDeletable(true);
                item.setOnClickCallback(itemClickCallback);
                item.setDivider(false, null);
                item.setFirstInitial(username);
                break;
            case 0:
                // plain contact row
                item.setDeletable(true);
                item.setOnClickCallback(itemClickCallback);
                // Plain rows clear the initial and the divider, so a view recycled from a header
                // row shows neither.
                item.setFirstInitial(null);
                item.setDivider(false, null);
                break;
            default:
                break;

        }
        // Set last, so it reflects both the group label and the display-name override.
        item.setDisplayName(username);
    }

    /**
     * Used by share-as-link action rows; until it is set, those rows are bound with a null bitmap.
     */
    public void setShareIcon(Bitmap bitmap) {
        shareIcon = bitmap;
    }

    /**
     * Used by add-more-friends action rows; until it is set, those rows are bound with a null
     * bitmap.
     */
    public void setAddIcon(Bitmap bitmap) {
        addIcon = bitmap;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The detail and delete callbacks are attached only here, so setting them later reaches
        // only views created afterwards.
        ContactListItem item = new ContactListItem(context);
        item.setOnClickCallback(itemClickCallback);
        item.setOnClickCallbackDetail(detailCallback);
        item.setDeleteCallback(deleteCallback);
        item.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewDimens.getCircleUnitWidth()));
        item.setSelectable(selectable);
        item.setItemSelected(false);
        return item;
    }

    /**
     * Read at bind and creation time, so it affects only rows bound after the change.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Applied only in newView, to items created after this call.
     */
    public void setDeleteCallback(ResultListener callback) {
        deleteCallback = callback;
    }

    /**
     * Set on new views and re-applied per row to plain and address-book rows during binding.
     */
    public void setItemClickCallback(ResultListener callback) {
        itemClickCallback = callback;
    }

    /**
     * Applied only in newView, to items created after this call.
     */
    public void setDetailCallback(ResultListener callback) {
        detailCallback = callback;
    }

    /**
     * Used on add-more-friends rows when the adapter is not in selection mode.
     */
    public void setAddCallback(ResultListener callback) {
        addCallback = callback;
    }

    /**
     * Used on add-more-friends rows when the adapter is in selection mode.
     */
    public void setAddMoreCallback(ResultListener callback) {
        addMoreCallback = callback;
    }

    /**
     * Used on share-as-link rows regardless of selection mode.
     */
    public void setShareLinkCallback(ResultListener callback) {
        shareLinkCallback = callback;
    }
}
