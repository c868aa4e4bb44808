/*
 * A scroll listener that keeps a ScrollAwareListView's interceptEnabled flag in step with whether
 * the list sits at its top.
 */
package welbebex.cord.ui;

import android.widget.AbsListView;

/**
 * Lets the list hand downward drags to its parent only while it is scrolled to the very top.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final ScrollAwareListView listView;

    ListScrollListener(ScrollAwareListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only when item 0 is the first visible item and its top is not above the top
        // padding; an empty list counts as at the top. Example: item 0 scrolled 5px under the
        // padding gives false.
        listView.interceptEnabled = firstVisibleItem == 0
                && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop());
    }
}
