package welbebex.cord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * List that hands downward drags back to its parent once they pass the touch slop.
 */
public class ScrollAwareListView extends ListView {
    boolean interceptEnabled;
    private float touchDownY;
    private int touchSlop;

    public ScrollAwareListView(Context context) {
        this(context, null);
    }

    public ScrollAwareListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollAwareListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.interceptEnabled = true;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the distance stays correct while the list itself
                // scrolls.
                this.touchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = event.getRawY() - this.touchDownY;
                // Downward drag past the slop hands the gesture back to the parent
                if (diff > 0 && diff > this.touchSlop && this.interceptEnabled) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false passes the rest of this move to the parent; upward drags and
                    // small drags stay with the list.
                    return false;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public boolean canIntercept() {
        return this.interceptEnabled;
    }

    /**
     * Clears the pressed state of the list and its visible rows, so a row whose selection was
     * toggled from code does not stay highlighted.
     */
    public void forceUnpressView() {
        setPressed(false);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(false);
        }
    }
}
