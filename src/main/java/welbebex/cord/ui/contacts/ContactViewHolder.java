/*
 * Holds one RecyclerView row whose item view must be an ActivityEventView; the constructor cast
 * throws ClassCastException for any other view.
 */
package welbebex.cord.ui.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import welbebex.cord.ui.ActivityEventView;

public class ContactViewHolder extends RecyclerView.ViewHolder {
	
    private ActivityEventView row;

    public ContactViewHolder(View view) {
        super(view);

        row = (ActivityEventView) view;
    }

	public ActivityEventView getRowView() {
		return row;
	}

}
