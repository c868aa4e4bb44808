/*
 * RecyclerView adapter that shows a list of Notification2 items, each in an ActivityEventView row.
 * setContacts swaps in a whole list without notifying the view, and removeContact takes out single
 * items with an animated removal.
 */
package welbebex.cord.ui.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

import welbebex.cord.model.Notification2;
import welbebex.cord.ui.ActivityEventView;

public class ContactListAdapter extends RecyclerView.Adapter {
    private ArrayList<Notification2> contacts = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
        // The second argument is the view type, not a position; createItemView ignores it, so
        // every type gets the same row view.
        return createItemView(viewGroup, index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        bindItemView((ContactViewHolder)viewHolder, index);
    }

    public ContactViewHolder createItemView (ViewGroup parent, int viewType) {
        ActivityEventView view = new ActivityEventView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ContactViewHolder(view);
    }

    public void bindItemView (ContactViewHolder holder, int pos) {
        ActivityEventView rowView = holder.getRowView();
        // Clears any offset left over from the previous item this recycled view showed.
        rowView.resetOffset();
        rowView.setActivityEventData(contacts.get(pos));
    }

    @Override
    public int getItemCount () {
        return contacts.size();
    }

    public void setContacts (ArrayList<Notification2> contacts) {
        this.contacts = contacts;
    }

    /**
     * Matches by equals via indexOf, and items not in the list are ignored. The index is taken
     * before removal so that the right row animates out.
     */
    public void removeContact (Notification2 contact) {
        int indexOfContact = contacts.indexOf(contact);

        if (indexOfContact != -1) {
            contacts.remove(contact);
            notifyItemRemoved(indexOfContact);
        }
    }
}
