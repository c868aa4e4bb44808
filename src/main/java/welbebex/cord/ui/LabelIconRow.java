/*
 * A fixed-height white settings row with a single-line grey label near the left and an image at
 * the right edge, both centred vertically; it inherits the optional top divider from
 * DividerFrameLayout. Callers set the text and the icon, which is either a tinted drawable
 * resource or that same resource turned 180 degrees. They can also keep a ResultListener in
 * takePhotoCallback or reach the ImageView directly.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class LabelIconRow extends DividerFrameLayout {
  public ResultListener takePhotoCallback;
  /**
   * The row height, one circle unit, read once when the row is built.
   */
  private int height = ViewDimens.getCircleUnitWidth();
  private TextView label;
  private ImageView icon;

  public LabelIconRow( final Context context ) {
    this( context, null );
  }

  public LabelIconRow( final Context context, final AttributeSet attrs ) {
    this( context, attrs, 0 );
  }

  public LabelIconRow( final Context context, final AttributeSet attrs, final int defStyle ) {
    super( context, attrs, defStyle );
    setBackgroundColor( Color.WHITE );
    label = new TextView( context );
    label.setTextAppearance( context, R.style.SmallText );
    label.setSingleLine();
    label.setTextColor( getResources().getColor( R.color.settings_grey ) );
    FontUtils.wrapContent( (View) label );
    icon = new ImageView( getContext() );
    icon.setScaleType( ImageView.ScaleType.CENTER );
    FontUtils.fillScreen( icon );
    addView( label );
    addView( icon );

  }

  /**
   * Decodes the resource tinted to color, then wraps it in a BitmapDrawable tied to these
   * resources so the screen density is applied.
   */
  public void setIconBitmap( int color, int id ) {
    Bitmap drawableBitmap =
        BitmapUtils.decodeResourceTintedColor( this.getResources(), id, color );
    BitmapDrawable drawable = new BitmapDrawable( this.getResources(), drawableBitmap );
    icon.setImageDrawable( drawable );
  }

  public void setRotatedIcon( int color, int id ) {
    Bitmap drawableBitmap =
        BitmapUtils.decodeResourceTintedColor( this.getResources(), id, color );
    // The tinted bitmap is turned upside down before it is shown.
    Bitmap rotatedBitmap = BitmapUtils.rotateBitmap( drawableBitmap, 180 );
    icon.setImageBitmap( rotatedBitmap );
  }

  public void setLabelText( String text ) {

    label.setText( text );
  }

  @Override
  protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
    // super.onLayout first gives the children their measured sizes, which the lines below read
    // through getWidth and getHeight before moving the children.
    super.onLayout( changed, left, top, right, bottom );
    // The label sits one sixteenth of the width in and is centred vertically; for example, width
    // 320 and height 100 with a 40-pixel-high label gives x 20 and y 30.
    int x = getWidth() / 16;
    int y = ( getHeight() - label.getHeight() ) / 2;
    label.layout( x, y, x + label.getWidth(), y + label.getHeight() );
    // The icon is flush with the right edge, with no margin.
    x = getWidth() - icon.getWidth();
    y = ( getHeight() - icon.getHeight() ) / 2;
    icon.layout( x, y, x + icon.getWidth(), y + icon.getHeight() );
  }

  @Override
  protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
    // The measured height is always the row height, whatever the parent's spec says; the width is
    // the size the spec carries.
    int h = height;
    super.onMeasure( widthMeasureSpec, h );
    setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ), h );
  }

  public void setTakePhotoCallback( ResultListener takePhotoCallback ) {
    this.takePhotoCallback = takePhotoCallback;
  }

  public ImageView getImageView() {
    return icon;
  }
}
