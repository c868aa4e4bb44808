/*
 * Handles clicks on a retry control: while the owning ActivityEventView's interacted flag is set,
 * a click only clears that flag, so the next click runs the retry callback.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class RetryClickListener implements View.OnClickListener {

    final ResultListener retryCallback;
    final ActivityEventView owner;

    RetryClickListener(ActivityEventView owner, ResultListener retryCallback) {
        this.owner = owner;
        this.retryCallback = retryCallback;
    }

    @Override
    public void onClick(View v) {
        // A pending interaction consumes this click without
        // firing the retry callback.
        if (owner.interacted) {
            owner.interacted = false;
        } else {
            retryCallback.onComplete();
        }
    }
}
