/*
 * Feeds a list of Notification2 events to an Android list view, one ActivityEventView per row,
 * reusing recycled rows and sizing new ones to the circle unit height. setEvents replaces the
 * whole event list. updateMedia changes one event's message subject when its media arrives and
 * redraws the list.
 */
package welbebex.cord.messagecache;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.Notification2;
import welbebex.cord.ui.ActivityEventView;
import welbebex.cord.ui.ViewDimens;

import java.util.ArrayList;

public class ActivityEventAdapter extends BaseAdapter {

    /**
     * Starts empty, so the adapter reports zero rows until setEvents is called.
     */
    private ArrayList<Notification2> events;

    public ActivityEventAdapter() {
        events = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if(position < events.size())
            return events.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id moves with its row when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to ActivityEventView, so it must be one; only a null
        // view leads to creating and sizing a new row.
        ActivityEventView view = (ActivityEventView) convertView;
        if(view == null) {
            view = new ActivityEventView(parent.getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    ViewDimens.getCircleUnitWidth());
            view.setLayoutParams(params);
        }
        view.setActivityEventData(events.get(position));
        return view;
    }

    public void setEvents(ArrayList<Notification2>  events) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show up in
        // getCount and getView.
        this.events = events;
    }

    public void updateMedia(SyncMessage message, String recipientId) {
        // Compares each event's text with recipientId and stops at the first match, so only one
        // event is updated and the list is redrawn once; with no match nothing is redrawn.
        for(Notification2 event : this.events) {
            String activityRecipientId = event.getText();
            if(activityRecipientId.equals(recipientId)) {
                event.getMessage().setSubject(message.getSubject());
                notifyDataSetChanged();
                break;
            }
        }
    }
}
