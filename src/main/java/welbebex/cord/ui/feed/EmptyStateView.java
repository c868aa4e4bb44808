/*
 * A vertical, horizontally centered placeholder that stacks a tinted icon over a centered text
 * label, with a spacer view beneath them; the feed panel uses it as a list header when the feed is
 * empty. Before each measure pass the label's maximum width is capped from the offered width, so
 * long text wraps within the middle of the row.
 */
package welbebex.cord.ui.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class EmptyStateView extends LinearLayout {

    TextView emptyLabel;
    ImageView emptyIcon;

    public EmptyStateView(Context context) {
        this(context, null);
    }

    public EmptyStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mw = MeasureSpec.getSize(widthMeasureSpec);
        // Set before super.onMeasure so the cap applies in this same pass; e.g. a 500 px width
        // spec limits the label to 400 px.
        emptyLabel.setMaxWidth((int) (mw * 0.8f));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Both shorter constructors end up here, so every instance has the same children in add order:
     * icon, label, spacer.
     */
    public EmptyStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        emptyLabel = new TextView(context);
        emptyLabel.setTextAppearance(context, R.style.MediumText);
        emptyLabel.setGravity(Gravity.CENTER);
        FontUtils.wrapContent(emptyLabel);
        emptyLabel.setText(R.string.af_nothing_here_yet);
        emptyLabel.setTextColor(getResources().getColor(R.color.fields));

        emptyIcon = new ImageView(context);
        emptyIcon.setImageBitmap(BitmapUtils.decodeResourceTinted(getResources(), R.drawable.x, R.color.fields));
        emptyIcon.setScaleType(ImageView.ScaleType.CENTER);
        emptyIcon.setLayoutParams(new FrameLayout.LayoutParams(ViewDimens.getMediumCircleWidth(),
                ViewDimens.getMediumCircleWidth()));

        addView(emptyIcon);
        addView(emptyLabel);

        // spacer below
        View spacer = new View(context);
        FontUtils.setFixedWidth(spacer, LayoutParams.MATCH_PARENT);
        addView(spacer);
    }
}
