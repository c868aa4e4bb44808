/*
 * Header view that stacks a centered, wrapping text label above a MessageBarView. It forces its
 * own height to two circle units plus the filter bar offset. It centers the label in the top two
 * circle units and gives the message bar everything below.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.MessageBarView;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

/**
 * A header which sits on top of the list of contacts.
 *
 */

public class ContactsHeader extends FrameLayout {

    private MessageBarView futureFriendsView;
    private TextView headerText;

    public ContactsHeader(Context context) {
        this(context, null);
    }

    public ContactsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        headerText = new TextView(context);
        headerText.setText(getResources().getString(R.string.friend_request_list_view_header));
        headerText.setTextAppearance(context, R.style.MediumText);
        headerText.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
        headerText.setGravity(Gravity.CENTER);
        FontUtils.wrapContent(headerText);
        addView(headerText);

        futureFriendsView = new MessageBarView(context);
        futureFriendsView.setLabelText(getResources().getString(R.string.label_future_friends));
        addView(futureFriendsView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caps the label width at 80% of the available width, so 1000 px gives a maximum of 800
        // and long text wraps before it reaches the edges.
        headerText.setMaxWidth(MeasureSpec.getSize(widthMeasureSpec) * 8 / 10);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is fixed whatever spec is passed in: with a circle unit of 100 and a filter
        // bar offset of 40, it is 240.
        setMeasuredDimension(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        ViewDimens.getCircleUnitWidth() * 2 + ViewDimens.getFilterBarOffset(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int textLeft = (getWidth() - headerText.getMeasuredWidth()) / 2;
        // Centers the label vertically in the top two circle units: with a unit of 100 and a label
        // 40 high, textTop is (200 - 40) / 2 = 80.
        int textTop = (ViewDimens.getCircleUnitWidth() * 2 - headerText.getMeasuredHeight()) / 2;
        headerText.layout(textLeft, textTop,
                textLeft + headerText.getMeasuredWidth(), textTop + headerText.getMeasuredHeight());
        futureFriendsView.layout(0, ViewDimens.getCircleUnitWidth() * 2, getWidth(), getHeight());
    }
}
