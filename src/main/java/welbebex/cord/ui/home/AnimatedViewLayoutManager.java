/*
 * Grid layout manager for the home channel grid. It reports support for predictive item
 * animations, which lets RecyclerView run its pre-layout pass so item changes can animate.
 */
package welbebex.cord.ui.home;

import android.content.Context;

class AnimatedViewLayoutManager extends android.support.v7.widget.GridLayoutManager {
    final AnimatedView animatedView;
    AnimatedViewLayoutManager(AnimatedView animatedView, Context context, int spanCount) {
        super(context, spanCount);
        this.animatedView = animatedView;
    }
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

}
