/*
 * A plain ViewPager subclass with the two standard view constructors; the one-argument form passes
 * a null attribute set. It adds no behaviour of its own.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of a channel screen's header, one page per feed (hot, new); its tab strip sits above
 * it.
 */
public class HeaderPager extends ViewPager {

    public HeaderPager(Context context) {
        this(context, null);
    }

    public HeaderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
