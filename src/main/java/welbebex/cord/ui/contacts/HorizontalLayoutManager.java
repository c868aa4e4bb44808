/*
 * Grid layout manager for the suggestion list that reports support for predictive item animations,
 * so RecyclerView runs a pre-layout pass when items change; the span count goes straight to
 * GridLayoutManager.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager that always returns true from supportsPredictiveItemAnimations().
 */
class HorizontalLayoutManager extends GridLayoutManager {

	final ContactSuggestionView owner;

	HorizontalLayoutManager(ContactSuggestionView owner, Context context, int spanCount) {
        super(context, spanCount);
        this.owner = owner;

    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }
}
