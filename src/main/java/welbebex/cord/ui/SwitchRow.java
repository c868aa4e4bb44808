/*
 * A fixed-height white settings row with a grey single-line label on the left and a Switch on the
 * right, both centred vertically, plus the optional top divider from DividerFrameLayout. Callers
 * set the text and reach the Switch through getSwitchControl to read or change its state.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.util2.FontUtils;

public class SwitchRow extends DividerFrameLayout {
  private TextView label;
  private Switch switchControl;

  public SwitchRow( final Context context ) {
    this( context, null );
  }

  public SwitchRow( final Context context, final AttributeSet attrs ) {
    this( context, attrs, 0 );
  }

  public SwitchRow( final Context context, final AttributeSet attrs, final int defStyle ) {
    super( context, attrs, defStyle );
    setBackgroundColor( Color.WHITE );
    label = new TextView( context );
    label.setTextAppearance( context, R.style.SmallText );
    label.setSingleLine();
    label.setTextColor( getResources().getColor( R.color.settings_grey ) );
    switchControl = new Switch( context );
    FontUtils.wrapContent( (View) label );
    FontUtils.wrapContent( (View) switchControl );
    addView( label );
    addView( switchControl );
  }

  @Override
  protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
    // The measured height is always one circle unit, whatever the parent's spec says; the width is
    // the size the spec carries.
    int h = ViewDimens.getCircleUnitWidth();
    super.onMeasure( widthMeasureSpec, h );
    setMeasuredDimension( MeasureSpec.getSize( widthMeasureSpec ), h );
  }

  public Switch getSwitchControl() {
    return switchControl;
  }

  @Override
  protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
    // super.onLayout first gives both children their measured sizes, which the lines below read
    // before moving them.
    super.onLayout( changed, left, top, right, bottom );
    // The label sits one sixteenth of the width in; for example, width 320 gives x 20.
    int x = getWidth() / 16;
    int y = ( getHeight() - label.getHeight() ) / 2;
    label.layout( x, y, x + label.getWidth(), y + label.getHeight() );
    y = ( getHeight() - switchControl.getHeight() ) / 2;
    // The switch keeps a right margin of one thirty-second of the width; with width 320 and an
    // 80-pixel switch, the margin is 10 and x is 320 - 80 - 10 = 230.
    x = getWidth() / 32;
    x = getWidth() - switchControl.getWidth() - x;
    switchControl.layout( x, y, x + switchControl.getWidth(), y + switchControl.getHeight() );
  }

  public void setLabelText( String text ) {
    label.setText( text );
  }
}
