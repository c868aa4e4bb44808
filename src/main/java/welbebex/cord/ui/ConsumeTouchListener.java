/*
 * Returns true for every touch event, so the view it is set on consumes each touch before that
 * view's own handling runs.
 */
package welbebex.cord.ui;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final TouchBlockerView owner;

    ConsumeTouchListener(TouchBlockerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
