/*
 * Drives SyncContactsView through a slide. At the start, the view is made visible at its vertical
 * rest position, with its content hidden behind the nav bar pulse. At the end, its onscreen flags
 * are set and the optional callback is told that the slide finished.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;
import android.view.View;

import welbebex.cord.callback2.ResultListener;

class SlideOutAnimationListener implements Animator.AnimatorListener {

    final SyncContactsView view;
    final ResultListener callback;

    SlideOutAnimationListener(SyncContactsView v, ResultListener l) {
        view = v;
        callback = l;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        view.setTranslationY(0);
        view.setVisibility(View.VISIBLE);
        view.isSlidingIn = true;
        view.hideContent();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.isSlidingIn = false;
        view.isOnscreen = true;
        view.isOnscreenHorizontal = true;

        // The callback is optional; slideIn may pass null.
        if(callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationRepeat(Animator animator) {}
}
