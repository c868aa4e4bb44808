/*
 * Round toggle button that draws a filled circle with a centered icon bitmap. Selection swaps the
 * colors: a selected view shows a white circle with the icon tinted in fillColor, and an
 * unselected view shows a fillColor circle with a white icon. While attached, it listens to the
 * color controller, which changes fillColor through ColorSelectionListener. Its size is fixed at
 * four sevenths of the circle unit width on both sides.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.util2.BitmapUtils;

public class ToggleIconView extends FrameLayout
{
    Paint circlePaint = new Paint ();
    Paint iconPaint = new Paint ();
    private Bitmap icon;
    private ColorPickerListener colorListener = new ColorSelectionListener ( this );
    private ColorPickerModel colorController;
    private CurrentUserController userController ;
    /**
     * fillColor is not set in the constructor, so the circle uses the int default 0 until a color
     * event or a selection change sets it.
     */
    int fillColor;
    private int iconResId;
    boolean selected;


    public ToggleIconView ( Context context )
    {
        this ( context, null );
    }


    public ToggleIconView ( Context context, AttributeSet attrs )
    {
        // The attrs argument is passed on, so XML attributes reach the superclass.
        this ( context, attrs, 0 );
    }


    public ToggleIconView ( Context context, AttributeSet attrs, int defStyle )
    {
        super ( context, attrs, defStyle );
        colorController = (ColorPickerModel) CordApplication
                                .getController ( "colorController" );
        userController = (CurrentUserController) CordApplication
                                 .getController ( "currentUserController" );
        // The icon starts as the filters drawable tinted white until setIconResId replaces it.
        icon = BitmapUtils.decodeResourceTintedColor
                       ( getResources (), R.drawable.filters, 0xFFFFFFFF );
        circlePaint.setColor ( fillColor );
        circlePaint.setAntiAlias ( true );

        // FrameLayout skips onDraw by default; clearing this flag lets the circle and icon be
        // drawn.
        setWillNotDraw ( false );
    }


    @Override
    protected void onMeasure ( int widthMeasureSpec, int heightMeasureSpec )
    {
        // For example, a circle unit width of 140 gives an 80 px square; the parent's measure
        // specs are ignored.
        int size = 4 * ViewDimens.getCircleUnitWidth () / 7;
        super.onMeasure ( MeasureSpec.makeMeasureSpec ( size, MeasureSpec.EXACTLY ),
                MeasureSpec.makeMeasureSpec ( size, MeasureSpec.EXACTLY ) );
    }


    @Override
    protected void onDraw ( Canvas canvas )
    {
        // The center and radius come from the width alone, which works because onMeasure keeps the
        // view square.
        canvas.drawCircle ( getWidth () / 2, getWidth () / 2, getWidth () / 2,
                circlePaint );
        int x = ( getWidth () - icon.getWidth () ) / 2;
        int y = ( getHeight () - icon.getHeight () ) / 2;
        canvas.drawBitmap ( icon, x, y, iconPaint );
    }


    public void setIconResId ( int resId )
    {
        this.iconResId = resId;
        icon = BitmapUtils.decodeResourceTintedColor ( getResources (), resId, 0xFFFFFFFF );
        invalidate ();
    }


    @Override
    public void setSelected ( boolean selected )
    {
        this.selected = selected;

        if ( selected )
        {
            circlePaint.setColor ( Color.WHITE );
            // The icon is decoded again from resources on each selection change, with the tint for
            // the new state.
            icon = BitmapUtils.decodeResourceTintedColor
                           ( getResources (), iconResId, fillColor );
        }
        else
        {
            circlePaint.setColor ( fillColor );
            icon = BitmapUtils.decodeResourceTintedColor
                           ( getResources (), iconResId, 0xFFFFFFFF );
        }
        invalidate ();
    }


    @Override
    public boolean isSelected ()
    {
        return selected;
    }


    @Override
    protected void onAttachedToWindow ()
    {
        super.onAttachedToWindow ();
        // The listener is added on attach and removed on detach, so the controller holds it only
        // while the view is in a window.
        colorController.addListener ( colorListener );
    }


    @Override
    protected void onDetachedFromWindow ()
    {
        super.onDetachedFromWindow ();
        colorController.removeListener ( colorListener );
    }
}
