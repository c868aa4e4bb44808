/*
 * Gives span sizes for ContactSuggestionView's grid from its adapter count and the dialer column
 * count. With 3 columns and 10 items, positions 0 and 9 get span 3 and positions 1 to 8 get span
 * 1.
 */
package welbebex.cord.ui.contacts;

import android.support.v7.widget.GridLayoutManager;

import welbebex.cord.ui.ViewDimens;

class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	final ContactSuggestionView owner;

	SpanSizeLookup(ContactSuggestionView owner) {
		this.owner = owner;
	}

	// The first and last items span the full row
	@Override
	public int getSpanSize(int position) {
		return (position == 0 || position == owner.adapter.getItemCount() - 1) ? ViewDimens.getDialerColumnCount() : 1;
	}

}
