/*
 * A FrameLayout that can draw a line across its top edge, which showDivider turns on and
 * hideDivider turns off.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import welbebex.cord.R;

public class DividerFrameLayout extends FrameLayout {
  private Paint dividerPaint;
  private boolean dividerVisible = false;

  public DividerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // FrameLayout skips onDraw by default; clearing the flag lets the divider be drawn.
    setWillNotDraw( false );
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // dividerPaint is created only in showDivider, which is also the only place that sets this
    // flag, so the paint exists whenever it is used here.
    if( dividerVisible ) {
      canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
    }
  }

  public void showDivider() {
    dividerVisible = true;
    // A new Paint is built on each call; with the default stroke width of 0, the line is drawn as
    // a hairline.
    dividerPaint = new Paint();
    dividerPaint.setAntiAlias(true);
    dividerPaint.setColor(getResources().getColor(R.color.settings_grey));
    dividerPaint.setStyle(Paint.Style.STROKE);
    invalidate();
  }

  public void hideDivider() {
    dividerVisible = false;
    invalidate();
  }
}
