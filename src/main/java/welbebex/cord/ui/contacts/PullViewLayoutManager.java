/*
 * Vertical linear layout manager for the pull view's list that reports predictive item animations
 * as supported.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class PullViewLayoutManager  extends LinearLayoutManager {

    final ContactsPullView pullView;

    PullViewLayoutManager (ContactsPullView pullView, Context context) {
        super(context);
        this.pullView = pullView;
    }

    /**
     * Overrides supportsPredictiveItemAnimations() to always return true.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Lets removals such as ContactListAdapter.removeContact run with RecyclerView's
        // predictive animations.
        return true;
    }
}
