package welbebex.cord.ui;

/**
 * Applies a picked color across the owner view: the nav bar, the suggest button and the pull
 * line's paint. The invalidate() call only schedules a redraw, so the later linePaint change is in
 * place when onDraw runs.
 */
class ColorChangeListener2 extends ColorPickerListener {
  final SwipeSuggestView owner;

  ColorChangeListener2( final SwipeSuggestView owner ) {
    this.owner = owner;
  }
  @Override
  public void onColorSet( int color ) {
    this.owner.setNavbarColor( color );
    this.owner.invalidate();
    this.owner.suggestButton.setButtonColor(color);
    this.owner.linePaint.setColor(color);
  }
}
