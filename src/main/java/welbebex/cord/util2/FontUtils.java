/*
 * Keeps one shared Typeface, loaded from an asset font by loadTypeface or lazily on first use, and
 * applies it to text views, edit fields and paints. Also sets FrameLayout size parameters from
 * ViewDimens, reads text sizes from styles, and sets the edit-text background on old and new API
 * levels.
 */
package welbebex.cord.util2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.ViewDimens;

import java.util.Locale;

public class FontUtils {
    /**
     * Stays null until loadTypeface or an apply method loads it, so getTypeface can return null
     * before then.
     */
    private static Typeface typeface = null;

    public static void loadTypeface(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "GT-Haptik-Medium.otf");
    }

    // wraps content on the screen
    public static void wrapContent(View view) {
        // Each layout helper replaces the view's layout params, so any margins or gravity set
        // earlier are lost.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public static void matchParent(View view) {
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static void fillWidthWrapHeight(View view) {
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public static void fillScreen(View view) {
        // A square whose sides are one circle unit width.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewDimens.getCircleUnitWidth(), ViewDimens.getCircleUnitWidth()));
    }

    public static void setFixedWidth(View view, int width) {
        view.setLayoutParams(new FrameLayout.LayoutParams(width, ViewDimens.getCircleUnitWidth()));
    }

    public static void setFixedHeight(View view, int width) {
        // The height is fixed to the filter bar offset, as a divider's.
        view.setLayoutParams(new FrameLayout.LayoutParams(width, ViewDimens.getFilterBarOffset()));
    }

    public static void setTwoThirdsScreen(View view) {
        // Multiplies before dividing, so a width of 320 gives 213.
        view.setLayoutParams(new FrameLayout.LayoutParams(2 * ViewDimens.getCircleUnitWidth()/3, 2 * ViewDimens.getCircleUnitWidth()/3));
    }

    public static void layoutAt(View view, int x1, int y1) {
        // Uses the measured size, so the view must already have been measured.
        view.layout(x1, y1, x1 + view.getMeasuredWidth(), y1 + view.getMeasuredHeight());
    }

    public static void applyTypeface(TextView view) {
        // When the default locale's language is "vie", the view keeps its current typeface.
        if (!Locale.getDefault().getISO3Language().equals("vie")) {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(view.getContext().getAssets(), "GT-Haptik-Medium.otf");
            }
            view.setTypeface(typeface);
        }
    }

    public static void applyPaintTypeface(Context context, TextPaint view) {
        if (!Locale.getDefault().getISO3Language().equals("vie")) {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "GT-Haptik-Medium.otf");
            }
            view.setTypeface(typeface);
        }
    }

    public static int mediumTextSize(Context context) {
        TypedArray a = context.obtainStyledAttributes(R.style.MediumText, new int[]{android.R.attr.textSize});
        // The value is a pixel size, or -1 when the style has no textSize. The TypedArray is
        // recycled after reading.
        int attributeResourceId = a.getDimensionPixelSize(0, -1);
        a.recycle();
        return attributeResourceId;
    }

    public static int largeTextSize(Context context) {
        TypedArray a = context.obtainStyledAttributes(R.style.LargeText, new int[]{android.R.attr.textSize});
        int attributeResourceId = a.getDimensionPixelSize(0, -1);
        a.recycle();
        return attributeResourceId;
    }

    public static void applyEditTypeface(EditText view) {
        // Unlike the other apply methods, this one ignores the locale.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(view.getContext().getAssets(), "GT-Haptik-Medium.otf");
        }
        view.setTypeface(typeface);
    }

    public static void setEditBackground(EditText view, Context context) {
        // setBackground exists from API 16. Older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(context.getResources().getDrawable(R.drawable.edittext_drawable));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_drawable));
        }
    }

    public static Typeface getTypeface() {
        return typeface;
    }
}
