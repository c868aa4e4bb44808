/*
 * Static store of pixel sizes shared by the views. initDimensions reads dimension and integer
 * resources and derives the circle sizes from circle_unit_width, so it must run before any getter
 * is used, or the getters return 0. The status bar height and full-screen offset arrive through
 * setters. screenWidth, screenHeight, lastWidth and lastHeight are public and hold -1 until set
 * from outside.
 */
package welbebex.cord.ui;

import android.content.res.Resources;

import welbebex.cord.CordApplication;
import welbebex.cord.R;

public class ViewDimens {

    private static int tooltipWidth;
    private static int smallCircleWidth;
    private static int largeCircleWidth;
    private static int mediumCircleWidth;
    private static int circleUnitWidth;
    private static int circleButtonPadding;

    private static int circleTotalWidth;
    private static int largeCircleSize;
    private static int circleGap;

    private static int dialerRowCount;
    private static int dialerColumnCount;

    private static int circleWidth175;

    private static int faceSize;

    private static int faceMargin;
    private static int statusBarHeight;
    private static int fullScreenOffset;

    /**
     * -1 means not yet known, and FaceContainerView centers the face on these values directly.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;

    public static int lastWidth = -1;
    public static int lastHeight = -1;

    public static void initDimensions(Resources resources) {
        tooltipWidth = resources.getDimensionPixelSize(R.dimen.tablet_tool_tip_width);
        smallCircleWidth = resources.getDimensionPixelSize(R.dimen.tablet_small_circle_unit_width);
        largeCircleWidth = resources.getDimensionPixelSize(R.dimen.tablet_large_circle_unit_width);

        circleButtonPadding = resources.getDimensionPixelSize(R.dimen.circle_button_padding);

        circleUnitWidth = resources.getDimensionPixelSize(R.dimen.circle_unit_width);
        // Casts truncate. For example, a unit width of 140 gives medium 175, large 210, gap 28 and
        // a total of 210 + 2 * 28 = 266, while 141 gives a medium width of 176.
        mediumCircleWidth = (int) (circleUnitWidth * 1.25);
        largeCircleSize = (int) (circleUnitWidth * 1.5f);
        circleGap = (int) (circleUnitWidth * .2f);
        circleTotalWidth = largeCircleSize + circleGap * 2;

        dialerColumnCount = resources.getInteger(R.integer.dialer_column_count);
        dialerRowCount = resources.getInteger(R.integer.dialer_row_count);

        // For example, 140 gives 245.
        circleWidth175 = (int) (circleUnitWidth * 1.75f);

        // For a unit width of 140, tablets get 56 and other devices 70.
        faceSize = CordApplication.isTablet ? (int) (circleUnitWidth * .4f) : circleUnitWidth/2;

        // Multiplies before dividing, so 140 * 3 / 4 = 105.
        faceMargin = circleUnitWidth * 3/4;
    }

    public static void setFullScreenOffset(int fullScreenOffset) {
        ViewDimens.fullScreenOffset = fullScreenOffset;
    }

    /**
     * Derived on each call; a medium width of 175 gives 58.
     */
    public static int getFilterBarOffset() {
        return mediumCircleWidth / 3;
    }

    public static int getTooltipWidth() {
        return tooltipWidth;
    }

    public static int getSmallCircleWidth() {
        return smallCircleWidth;
    }

    public static int getLargeCircleWidth() {
        return largeCircleWidth;
    }

    public static int getCircleButtonPadding() {
        return circleButtonPadding;
    }

    public static int getCircleUnitWidth() {
        return circleUnitWidth;
    }

    public static int getMediumCircleWidth() {
        return mediumCircleWidth;
    }

    public static int getLargeCircleSize() {
        return largeCircleSize;
    }

    public static int getCircleTotalWidth() {
        return circleTotalWidth;
    }

    public static int getCircleGap() {
        return circleGap;
    }

    public static int getDialerRowCount() {
        return dialerRowCount;
    }

    public static int getDialerColumnCount() {
        return dialerColumnCount;
    }

    public static int getCircleWidth175() {
        return circleWidth175;
    }

    public static int getFaceSize() {
        return faceSize;
    }

    public static int getFaceMargin() {
        return faceMargin;
    }

    /**
     * Tablets get no status bar inset, whatever height was set.
     */
    public static int getStatusBarInset() {
        return CordApplication.isTablet ? 0 : statusBarHeight;
    }

    /**
     * Computed on each call in integer math, so 140 * 2 / 3 = 93.
     */
    public static int getSmallPadding() {
        return circleUnitWidth * 2/3;
    }

    public static void setStatusBarHeight(int statusBarHeight) {
        ViewDimens.statusBarHeight = statusBarHeight;
    }
}
