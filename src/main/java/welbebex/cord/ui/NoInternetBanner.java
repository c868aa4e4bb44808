/*
 * Full-width red banner that shows a centred white no-connection message. It sets its own layout
 * params to match the parent's width and wrap its height. After each frame layout pass, it
 * re-centres the label.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.util2.FontUtils;

public class NoInternetBanner extends FrameLayout {
    TextView label;

    public NoInternetBanner(Context context) {
        this(context, null);
    }

    public NoInternetBanner(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NoInternetBanner(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //setup banner
        label = new TextView(context);
        label.setTextAppearance(context, R.style.SmallText);
        label.setText(R.string.label_no_internet_connection);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
            FontUtils.wrapContent(label);
            setBackgroundColor(Color.RED);
        addView(label);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres the label by its current size; a 720 px banner with a 300 px label puts it at x
        // 210.
        int topOffset = (getHeight() - label.getHeight()) / 2;
        int dx = (getWidth() - label.getWidth()) / 2;
        label.layout(dx, topOffset, dx + label.getWidth(), topOffset + label.getHeight());
    }
}
