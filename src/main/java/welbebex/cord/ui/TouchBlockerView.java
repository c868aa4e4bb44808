/*
 * A plain view whose ConsumeTouchListener reports every touch as handled, so it absorbs touches
 * over its area instead of letting them reach views behind it.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TouchBlockerView extends View {

    public TouchBlockerView(Context context) {
        this(context, null);
    }

    public TouchBlockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchBlockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A touch listener runs before onTouchEvent, and returning true there ends dispatch for
        // that event.
        setOnTouchListener(new ConsumeTouchListener(this));
    }
}
