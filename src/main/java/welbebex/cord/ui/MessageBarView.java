/*
 * A thin dark-grey bar that shows one line of text centred both ways, with the optional top
 * divider from DividerFrameLayout.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.util2.FontUtils;

public class MessageBarView extends DividerFrameLayout {
  TextView label;

  public MessageBarView( Context context ) {
    this( context, null );
  }

  public MessageBarView( Context context, AttributeSet attrs ) {
    this( context, attrs, 0 );
  }

  public MessageBarView( Context context, AttributeSet attrs, int defStyle ) {
    super( context, attrs, defStyle );
    setBackgroundColor( getResources().getColor( R.color.top_bar_text_grey ) );
    label = new TextView( context );
    label.setTextAppearance( context, R.style.SmallText );
    label.setTextColor( getResources().getColor( R.color.window_bg_color ) );
    FontUtils.wrapContent( (View) label );
    addView( label );
  }

  public void setLabelText( String text ) {
    label.setText( text );
  }

  @Override
  public void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
    // The height is half a circle unit, for example 50 pixels when the unit is 100; the width
    // follows the parent's spec.
    int height = ViewDimens.getCircleUnitWidth() / 2;
    super.onMeasure( widthMeasureSpec, height );
    setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ), height );
  }

  @Override
  public void onLayout( boolean changed, int left, int top, int right, int bottom ) {
    // Only the label is positioned, using its measured size; for example, width 320 with a label
    // 120 wide gives x 100.
    int x = ( getWidth() - label.getMeasuredWidth() ) / 2;
    int y = ( getHeight() - label.getMeasuredHeight() ) / 2;
    label.layout( x, y, x + label.getMeasuredWidth(), y + label.getMeasuredHeight() );
  }
}
