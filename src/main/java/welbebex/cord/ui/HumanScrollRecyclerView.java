/*
 * RecyclerView that fires a callback for every touch move event it receives and then hands the
 * event on to normal handling. Because it hooks onTouchEvent, scrolls started from code do not
 * fire the callback.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import welbebex.cord.callback2.ResultListener;

public class HumanScrollRecyclerView extends RecyclerView {

    private ResultListener humanScrollCallback;

    public HumanScrollRecyclerView(Context context) {
        this(context, null);
    }

    public HumanScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HumanScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Children are not clipped to their bounds, so they can draw outside them.
        setClipChildren(false);
    }

    public void setHumanScrollCallback(ResultListener humanScrollCallback){
        this.humanScrollCallback = humanScrollCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Masking strips the pointer-index bits, so moves from any pointer match.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // A null callback means nothing fires. Otherwise the callback runs once per move
                // event, which is many times per drag.
                if(humanScrollCallback != null)
                    humanScrollCallback.onComplete();
        }
        // The event is always passed on, so scrolling itself is unchanged.
        return super.onTouchEvent(ev);
    }


}
