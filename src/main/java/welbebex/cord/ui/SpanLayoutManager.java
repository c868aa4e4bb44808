package welbebex.cord.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Layout manager for {@link DialerLayout}'s recycler view.
 */
class SpanLayoutManager extends GridLayoutManager {

  /**
   * Package private constructor for use of DialerLayout.
   */
  SpanLayoutManager(DialerLayout screen, Context context, int columnCount) {
    // Column count is fixed here; the span of each item comes from HeaderSpanSizeLookup.
    super(context, columnCount);
    this.screen = screen;
  }

  final DialerLayout screen;

  /**
   * Always returns true, whatever the state of the screen or the list.
   */
  @Override
  public boolean supportsPredictiveItemAnimations() {
    return true;
  }
}
