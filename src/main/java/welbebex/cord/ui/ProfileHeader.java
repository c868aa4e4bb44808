/*
 * Lays out a profile banner three circle units tall: a face view near the top, the display name
 * below it, and a bottom row of user name, heart icon and favorite count centered as a group. bind
 * and setUserColor recolor the display name, heart and count with the user's color, while the user
 * name stays settings grey. Every child position is set by hand in onLayout after FrameLayout's
 * default pass, using the circle unit and status bar inset from ViewDimens.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class ProfileHeader extends DividerFrameLayout {
    /**
     * Field initializers run after the superclass constructor, so getResources() already works
     * here.
     */
    private final int backgroundColor = getResources().getColor(R.color.window_bg_color);
    private TextView userNameView;
    private TextView displayNameView;
    private TextView favCountView;
    private FaceView faceView;
    private ImageView heartView;

    public ProfileHeader(Context context) {
        this(context, null);
    }

    public ProfileHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Setup background.
        setBackgroundColor(backgroundColor);

        faceView = new FaceView(context);

        userNameView = new TextView(context);
        userNameView.setTextAppearance(context, R.style.SmallText);
        userNameView.setTextColor(getResources().getColor(R.color.settings_grey));
        FontUtils.wrapContent(userNameView);

        displayNameView = new TextView(context);
        displayNameView.setTextAppearance(context, R.style.LargerText);
        FontUtils.wrapContent(displayNameView);
        FontUtils.applyTypeface(displayNameView);

        favCountView = new TextView(context);
        favCountView.setTextAppearance(context, R.style.SmallText);
        FontUtils.wrapContent(favCountView);
        favCountView.setGravity(Gravity.END);
        favCountView.setTextColor(getResources().getColor(R.color.settings_grey));

        heartView = new ImageView(context);
        heartView.setScaleType(ImageView.ScaleType.CENTER);
        FontUtils.wrapContent(heartView);
        // The heart starts grey until a user color is supplied.
        heartView.setImageBitmap(BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.heart_profile, getResources().getColor(R.color.settings_grey)));

        addView(heartView);
        addView(favCountView);
        addView(faceView);
        addView(userNameView);
        addView(displayNameView);
    }

    public void bind(String userName, String displayName, int userColor) {
        // The user name keeps its grey color; only the display name, heart and count take the user
        // color.
        setUserColor(userColor);

        userNameView.setText(userName);
        displayNameView.setText(displayName);

        Bitmap sourceBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.heart_profile, userColor);
        heartView.setImageBitmap(sourceBitmap);
        favCountView.setTextColor(userColor);
    }

    public void setUserNameText(String usernameText) {
        userNameView.setText(usernameText);
    }

    public void setDisplayNameText(String displayNameText) {
        displayNameView.setText(displayNameText);
    }

    public void setFavCount(int favCount) {
        favCountView.setText(String.valueOf(favCount));
    }

    public void setUserColor(int userColor) {
        displayNameView.setTextColor(userColor);

        Bitmap sourceBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.heart_profile, userColor);
        heartView.setImageBitmap(sourceBitmap);
        favCountView.setTextColor(userColor);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The face view is centered in one circle unit below the status bar inset;
        // on tablets it is offset by half a circle unit instead.
        int faceTop = ViewDimens.getStatusBarInset() + (ViewDimens.getCircleUnitWidth() - faceView.getHeight()) / 2;
        if (CordApplication.isTablet) { // not stick to top for tablet
            faceTop = ViewDimens.getCircleUnitWidth() / 2 + (ViewDimens.getCircleUnitWidth() - faceView.getHeight()) / 2;
        }
        int faceLeft = (getWidth() - faceView.getWidth()) / 2;

        faceView.layout(faceLeft, faceTop, faceLeft + faceView.getWidth(), faceTop + faceView.getHeight());

        int fullNameHeight = userNameView.getHeight() + displayNameView.getHeight();

        // Centers the name pair in a two-unit band below the first unit, shifted down by half the
        // user-name height; with a unit of 100 and heights of 20 and 40, the display name top is
        // 70 + 10 + 100 = 180.
        int fullNameTop = (ViewDimens.getCircleUnitWidth() * 2 - fullNameHeight) / 2 +
                userNameView.getHeight() / 2 + ViewDimens.getCircleUnitWidth();

        int fullNameLeft = (getWidth() - displayNameView.getWidth()) / 2;

        displayNameView.layout(fullNameLeft, fullNameTop,
                fullNameLeft + displayNameView.getWidth(),
                fullNameTop + displayNameView.getHeight());

        // The row rises from the bottom by two and a half baselines, so a height of 300 and a
        // baseline of 16 give a top of 260.
        int bottomRowTop = getHeight() - userNameView.getBaseline() * 5 / 2;
        // width/32 equals the two width/64 gaps placed between the three items, so bottomRowLeft
        // centers the whole row; on a 640 px width each gap is 10.
        int totalWidth = userNameView.getMeasuredWidth() + favCountView.getMeasuredWidth()
                + heartView.getMeasuredWidth() + getWidth() / 32;

        int bottomRowLeft = (getWidth() - totalWidth) / 2;

        userNameView.layout(bottomRowLeft, bottomRowTop,
                bottomRowLeft + userNameView.getWidth(),
                bottomRowTop + userNameView.getHeight());

        int heartLeft = bottomRowLeft + userNameView.getMeasuredWidth() + getWidth() / 64;

        // The heart's box spans from a quarter to five quarters of its own height below the row
        // top.
        heartView.layout(heartLeft, bottomRowTop + heartView.getMeasuredHeight() / 4, heartLeft + heartView.getMeasuredWidth(),
                bottomRowTop + heartView.getMeasuredHeight() * 5 / 4);

        int heartTxtLeft = heartLeft + heartView.getMeasuredWidth() + getWidth() / 64;
        favCountView.layout(heartTxtLeft, bottomRowTop, heartTxtLeft + favCountView.getMeasuredWidth(), bottomRowTop + favCountView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height ignores the spec and is three circle units, for example 300 for a unit of
        // 100; the width takes the spec's size.
        int height = 3 * ViewDimens.getCircleUnitWidth();

        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), (int) height);
    }

    public void setUserNameTextOnClickListener(View.OnClickListener onClickListener) {
        userNameView.setOnClickListener(onClickListener);
    }

    public FaceView getFaceView() {
        return faceView;
    }
}
