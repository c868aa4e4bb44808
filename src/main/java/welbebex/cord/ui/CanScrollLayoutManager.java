/*
 * Grid layout manager for the conversation's message list. It keeps a reference to its view and
 * reports that it supports predictive item animations.
 */
package welbebex.cord.ui;

import android.content.Context;

class CanScrollLayoutManager extends android.support.v7.widget.GridLayoutManager {

    final ConversationView conversation;
    CanScrollLayoutManager(ConversationView c, Context context, int spanCount) {
        super(context, spanCount);
        conversation = c;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }
}
