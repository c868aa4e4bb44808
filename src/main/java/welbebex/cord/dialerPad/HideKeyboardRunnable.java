/*
 * Hides the soft keyboard from the window of the currently focused view, as a Runnable the
 * activity can post.
 */
package welbebex.cord.dialerPad;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runnable that hides the soft keyboard.
 */
class HideKeyboardRunnable implements Runnable {
    final DialerPadActivity activity;

    HideKeyboardRunnable(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
