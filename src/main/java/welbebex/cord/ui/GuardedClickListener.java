/*
 * Runs its ResultListener only when the ActivityEventView's interacted flag is clear. A set flag
 * is consumed instead, so that click is swallowed and the next click runs the action.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class GuardedClickListener implements View.OnClickListener {

    final ActivityEventView audioController;
    final ResultListener action;

    GuardedClickListener(ActivityEventView c, ResultListener a) {
        audioController = c;
        action = a;
    }

    @Override
    public void onClick(View v) {
        if (audioController.interacted) {
            audioController.interacted = false;
        } else {
            action.onComplete();
        }
    }
}
