/*
 * An empty FrameLayout subclass with three constructors chained down to the three-argument one; it
 * adds no behaviour, so its content is whatever children it is given.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the more menu (layout more_menu), which the main screen inflates and lays over
 * itself full size.
 */
public class MoreMenuView extends FrameLayout {

    public MoreMenuView(Context context) {
        this(context, null);
    }

    public MoreMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
