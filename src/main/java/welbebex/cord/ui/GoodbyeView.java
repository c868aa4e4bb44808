/*
 * Full-screen farewell panel that shows a centered title near the top and a sign-off image
 * anchored at the bottom, over the window background color. It consumes every touch, so views
 * beneath it get none. Layout is done by hand: the title width is capped while measuring, and both
 * children are placed in onLayout.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.util2.FontUtils;

public class GoodbyeView extends FrameLayout
{
    private TextView titleView;
    private ImageView imageView;


    public GoodbyeView ( Context context )
    {
        this ( context, null );
    }


    public GoodbyeView ( Context context, AttributeSet attrs )
    {
        this ( context, attrs, 0 );
    }


    public GoodbyeView ( Context context, AttributeSet attrs, int defStyle )
    {
        super ( context, attrs, defStyle );
        setBackgroundColor ( getResources ().getColor ( R.color.window_bg_color ) );
        titleView = new TextView ( context );
        titleView.setTextAppearance ( context, R.style.GoodbyeText );
        FontUtils.applyTypeface ( titleView );
        FontUtils.wrapContent ( titleView );
        titleView.setTextColor ( getResources ().getColor ( R.color.dark_text_on_color_grey ) );
        titleView.setText ( getResources ().getString ( R.string.goodbye_letter ) );
        addView ( titleView );

        imageView = new ImageView ( context );
        imageView.setImageBitmap ( BitmapFactory.decodeResource ( getResources (), R.drawable.signoff ) );
        imageView.setScaleType ( ImageView.ScaleType.FIT_CENTER );
        FontUtils.wrapContent ( imageView );
        addView ( imageView );
    }


    @Override
    public boolean onTouchEvent ( MotionEvent event )
    {
        return true;
    }


    @Override
    protected void onMeasure ( int widthMeasureSpec, int heightMeasureSpec )
    {
        int maxWidth = MeasureSpec.getSize ( widthMeasureSpec );
        // The cap is set before super.onMeasure so the title is measured within it; for example, a
        // 1000 px width gives an 800 px maximum.
        titleView.setMaxWidth ( 8 * maxWidth / 10 );
        super.onMeasure ( widthMeasureSpec, heightMeasureSpec );
    }


    @Override
    protected void onLayout ( boolean changed, int left, int top, int right, int bottom )
    {
        super.onLayout ( changed, left, top, right, bottom );
        // The title starts one sixteenth of the height down and is centered horizontally by its
        // measured width.
        int startAt = getHeight () / 16;
        int dx = ( getWidth () - titleView.getMeasuredWidth () ) / 2;
        FontUtils.layoutAt ( titleView, dx, startAt );

        // The image sits at the bottom, but its top never rises above the title's bottom edge. For
        // example, height 1600, title 100 and image 1550 give max(50, 200) = 200.
        top = Math.max ( getHeight () - imageView.getMeasuredHeight (), getHeight () / 16 + titleView.getMeasuredHeight () );
        // The image spans the full width and reaches the bottom edge, whatever width it measured.
        imageView.layout ( 0, top, getWidth (), getHeight () );
    }
}
