package welbebex.cord.ui;

import android.support.v7.widget.GridLayoutManager;

/**
 * Makes the first and last items of the main list span the column count from {@link
 * ViewDimens#getDialerColumnCount()}; every other item spans one column.
 */
class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  final DialerLayout screen;

  /**
   * Package private constructor used by DialerLayout.
   */
  HeaderSpanSizeLookup(DialerLayout screen) {
    this.screen = screen;
  }

  @Override
  public int getSpanSize(int position) {
    // First and last positions span the full column count. With ten items, positions 0 and 9 do;
    // with one item, position 0 does.
    return position == 0 || position == screen.adapter.getItemCount() - 1
        ? ViewDimens.getDialerColumnCount()
        : 1;
  }
}
