/*
 * An empty frame holding one plain child view whose layout height is one and a half circle units
 * and which onLayout stretches.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import welbebex.cord.ui.ViewDimens;

public class SpacerView extends FrameLayout {
    private View spacer;

    public SpacerView(Context context) {
        this(context, null);
    }

    public SpacerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpacerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        spacer = new View(context);
        // Integer math sets the height, e.g. unit 90 gives 90 * 3 / 2 = 135.
        spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewDimens.getCircleUnitWidth() * 3 / 2));
        addView(spacer);

        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The child spans from the origin to the r and b values as received, not to the width and
        // height from its layout params.
        spacer.layout(0, 0, r, b);
    }
}
