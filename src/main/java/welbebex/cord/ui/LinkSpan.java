/*
 * A ClickableSpan whose click flags the owning ActivityEventView as interacted and then runs an
 * optional ResultListener.
 */
package welbebex.cord.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import welbebex.cord.callback2.ResultListener;

/**
 * A tappable name in an activity row. The tap runs the callback and marks the row interacted, so
 * the row's own click, which the same tap also fires, is swallowed.
 */
class LinkSpan extends ClickableSpan {
    final ActivityEventView owner;
    final ResultListener callback;

    LinkSpan(ActivityEventView owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        // The flag is set before the callback, so it is already true while the callback runs, and
        // it is set even when callback is null.
        owner.interacted = true;
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Leaves the paint alone, so the name keeps the colour and weight its other spans give it.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
