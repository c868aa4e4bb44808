// Stand-in for the Wear support library's DismissOverlayView: a small working replacement written for this project (dark overlay with an "Exit" control).
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Hidden until {@link #show()}; then covers its area with a dark translucent layer and a centred
 * "Exit" control that finishes the hosting Activity. A tap anywhere else hides it again.
 */
public class DismissOverlayView extends FrameLayout {

    public DismissOverlayView(Context context) {
        this(context, null);
    }

    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(0xCC000000);
        setClickable(true);

        TextView exit = new TextView(context);
        exit.setText("Exit");
        exit.setTextColor(Color.WHITE);
        exit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        exit.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        exit.setPadding(padding, padding, padding, padding);
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = getContext();
                if (ctx instanceof Activity) {
                    ((Activity) ctx).finish();
                }
            }
        });
        addView(exit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /** The real view shows a one-time hint; this replacement shows nothing. */
    public void showIntroIfNecessary() {
    }

    public void show() {
        bringToFront();
        setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        // A tap outside the Exit control (which handles its own taps) dismisses the overlay.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
        }
        return true;
    }
}
