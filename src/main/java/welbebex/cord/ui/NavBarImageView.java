package welbebex.cord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon button of the nav bar and of the rows and panels built like it.
 */
public class NavBarImageView extends ImageView {

    public NavBarImageView(Context context) {
        this(context, null);
    }

    public NavBarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavBarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
