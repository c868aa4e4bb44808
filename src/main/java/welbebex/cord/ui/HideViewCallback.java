/*
 * Completion callback that the plus button hands to the dialer pad. On completion it hides the
 * conversation view with GONE.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class HideViewCallback extends ResultListener {

    final PlusButtonClickListener listener;
    HideViewCallback(PlusButtonClickListener l) {listener = l;}
    @Override
    public void onComplete() {
        listener.conversation.setVisibility(View.GONE); }
}
