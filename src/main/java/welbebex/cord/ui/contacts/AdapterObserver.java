/*
 * Forwards adapter insert and change notifications to the owning ContactSuggestionView, which
 * checks whether the current selected position falls inside the affected range; removals and moves
 * are not forwarded.
 */
package welbebex.cord.ui.contacts;

import android.support.v7.widget.RecyclerView;

class AdapterObserver extends RecyclerView.AdapterDataObserver {

    final ContactSuggestionView owner;

    AdapterObserver(ContactSuggestionView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemRangeInserted(int startId, int count) {
        owner.onItemsRangeChanged(startId, count);
    }

    @Override
    public void onItemRangeChanged(int startId, int count) {
        owner.onItemsRangeChanged(startId, count);
    }

}
