/*
 * Header row showing a large centered display name over a smaller user name, with a heart or lock
 * icon and a favorite count beside the user name for contacts. setUserInfo stores the locked state
 * and picks the icon, setFavCount reads that state, and setGroup hides the icon and count and
 * switches onLayout to a centered, group-style user name. onMeasure fixes the height at two circle
 * units while super.onMeasure sizes the children, and onLayout positions each child by hand from
 * those sizes.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.DividerFrameLayout;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class UserInfoRow extends DividerFrameLayout {
    private TextView userName;
    private TextView displayName;
    private TextView favCount;
    private ImageView favIcon;

    private boolean isGroup;
    private boolean isLocked;


    public UserInfoRow(Context context) {
        this(context, null);
    }

    public UserInfoRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        userName = new TextView(context);
        userName.setTextAppearance(context, R.style.SmallText);
        userName.setTextColor(getResources().getColor(R.color.settings_grey));
        FontUtils.wrapContent(userName);

        displayName = new TextView(context);
        displayName.setTextAppearance(context, R.style.LargerText);
        FontUtils.wrapContent(displayName);
        FontUtils.applyTypeface(displayName);
        favCount = new TextView(context);
        favCount.setTextAppearance(context, R.style.SmallText);
        FontUtils.wrapContent(favCount);
        favCount.setGravity(Gravity.END);
        favCount.setTextColor(getResources().getColor(R.color.settings_grey));

        favIcon = new ImageView(context);
        favIcon.setScaleType(ImageView.ScaleType.CENTER);
        FontUtils.wrapContent(favIcon);

        addView(favIcon);
        addView(favCount);
        addView(userName);
        addView(displayName);

    }

    /**
     * Locked contacts get a grey lock icon and keep the count's previous color; unlocked ones get
     * a heart and a count in the contact color.
     */
    public void setUserInfo(String userName, String displayName, int color, boolean isLocked) {
        this.isLocked = isLocked;
        setUserColor(color);
        this.userName.setText(userName);
        this.displayName.setText(displayName);
        if (isLocked) {
            Bitmap lockedBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.lock, getResources().getColor(R.color.settings_grey));
            favIcon.setImageBitmap(lockedBitmap);

        } else {
            Bitmap heartBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.heart_profile, color);
            favIcon.setImageBitmap(heartBitmap);
            favCount.setTextColor(color);
        }
    }

    /**
     * Depends on isLocked from the latest setUserInfo, so call that first; a locked contact shows
     * an empty count.
     */
    public void setFavCount(int favCount) {
        if (isLocked) {
            this.favCount.setText("");
        } else {
            this.favCount.setText(String.valueOf(favCount));
        }
    }

    public void setUserNameText(String text) {
        userName.setText(text);
    }

    public void setDisplayNameText(String text) {
        displayName.setText(text);
    }

    public void setUserColor(int color) {
        displayName.setTextColor(color);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // Centers display name and user name together, then shifts down half a user name: with
        // height 200, user name 30 and display name 50, y is 60 plus 15, so the display name spans
        // 75 to 125.
        int y = (getHeight() - (userName.getHeight() + displayName.getHeight())) / 2;

        int xStart = 0;

        int userNameHeight = userName.getHeight();

        y += userNameHeight / 2;

        int displayNameY = y;
        xStart = (getWidth() - displayName.getWidth()) / 2;
        displayName.layout(xStart, displayNameY, xStart + displayName.getWidth(), displayNameY + displayName.getHeight());

        y += displayName.getHeight();


        // Groups put the user name centered right under the display name; contacts pin it 2.5
        // user-name baselines above the bottom edge.
        if (isGroup) {
            xStart = (getWidth() - userName.getWidth()) / 2;
        } else {
            y = getHeight() - (userName.getBaseline() * 5 / 2);
            // Centers user name, icon and count as one block; the width/32 term covers the two
            // width/64 gaps added below, e.g. 20 px at 640 px.
            xStart = (getWidth() - userName.getMeasuredWidth() - favCount.getMeasuredWidth() - favIcon.getMeasuredWidth() - (getWidth() / 32)) / 2;
        }


        userName.layout(xStart, y, xStart + userName.getWidth(), y + userName.getHeight());
        xStart += userName.getMeasuredWidth() + (getWidth() / 64);
        favIcon.layout(xStart, y + (favIcon.getMeasuredHeight() / 4), xStart + favIcon.getMeasuredWidth(), y + ((favIcon.getMeasuredHeight() * 5) / 4));

        // Locked contacts replace the placement above, moving the icon down an eighth of its
        // height instead of a quarter.
        if (isLocked) {
            favIcon.layout(xStart, y + (favIcon.getMeasuredHeight() / 8), xStart + favIcon.getMeasuredWidth(), y + ((favIcon.getMeasuredHeight() * 9) / 8));
        }

        xStart += favIcon.getMeasuredWidth() + (getWidth() / 64);
        favCount.layout(xStart, y, xStart + favCount.getMeasuredWidth(), y + favCount.getMeasuredHeight());


    }

    /**
     * requestLayout is needed because onLayout reads isGroup and the hidden children change the
     * row's arrangement.
     */
    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
        if (isGroup) {
            favCount.setVisibility(GONE);
            favIcon.setVisibility(GONE);
        } else {
            favCount.setVisibility(VISIBLE);
            favIcon.setVisibility(VISIBLE);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height ignores the spec; children keep the sizes super.onMeasure gave them from the
        // incoming specs.
        final int height = 2 * ViewDimens.getCircleUnitWidth();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void setUserNameTextOnClickListener(OnClickListener listener) {
        userName.setOnClickListener(listener);
    }
}
