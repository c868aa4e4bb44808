package welbebex.cord.ui.tabletNavBar.widgets;

import android.view.MotionEvent;
import android.view.View;

/**
 * DOWN presses the button. UP either releases it or cancels the press, depending on where the
 * finger lifted. CANCEL cancels the press. MOVE is not handled.
 */
class CircleButtonTouchListener implements View.OnTouchListener {

    final CircleToggleButton button;

    CircleButtonTouchListener(CircleToggleButton button) {
        this.button = button;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button.press();
                break;
            case MotionEvent.ACTION_UP:
                // determine if we ended inside or outside the view's bounds
                float x = event.getX();
                float y = event.getY();

                // cancel if we're out of bounds
                boolean out = (x < 0) || (y < 0) || (x > button.getWidth()) || (y > button.getHeight());
                if (!out) {
                    button.release();
                } else {
                    button.cancelPress();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                button.cancelPress();
                break;
        }
        return true; // consume every touch event
    }
}
