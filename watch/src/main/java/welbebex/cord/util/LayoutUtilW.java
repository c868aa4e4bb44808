/*
 * Keeps one Typeface, loaded from the font asset, in a static field and applies it to text views.
 * loadHaptik loads it eagerly, while each setHaptik loads it on first use if it is still null. The
 * FrameLayout helpers replace a view's layout params with fixed size rules.
 */
package welbebex.cord.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public class LayoutUtilW {

    /**
     * Shared by every caller; null until loadHaptik or a setHaptik call loads it.
     */
    private static Typeface haptik;

    /**
     * Loads the asset again on each call and replaces any cached typeface.
     */
    public static void loadHaptik(Context context) {
        haptik = Typeface.createFromAsset(context.getAssets(), "GT-Haptik-Medium.otf");
    }

    /**
     * These build FrameLayout params, so they suit views whose parent is a FrameLayout.
     */
    public static void setWrapContentFL(View view) {
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public static void setMatchParentFL(View view) {
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static void setMatchWidthWrapHeightFL(View view) {
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public static void setHaptik(TextView textView) {
        Locale locale = Locale.getDefault();
        // When the default locale's language is Vietnamese, the TextView keeps its current
        // typeface; the EditText overload has no such check.
        if (locale.getISO3Language().equals("vie"))
            return;
        if (haptik == null) {
            haptik = Typeface.createFromAsset(textView.getContext().getAssets(), "GT-Haptik-Medium.otf");
        }
        textView.setTypeface(haptik);
    }

    public static void setHaptik(EditText editText) {
        if (haptik == null) {
            haptik = Typeface.createFromAsset(editText.getContext().getAssets(), "GT-Haptik-Medium.otf");
        }
        editText.setTypeface(haptik);
    }

    /**
     * Returns null if neither loadHaptik nor setHaptik has run yet.
     */
    public static Typeface getHaptik() {
        return haptik;
    }
}
