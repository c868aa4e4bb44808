/*
 * Applies each color set on the color model to the text of the search view's input field.
 */
package welbebex.cord.ui;

/**
 * Listens for color changes
 *
 */
class TextColorListener extends ColorPickerListener {

  TextColorListener(ChannelSearchView view) {
    this.view = view;
  }

  final ChannelSearchView view;

  @Override public void onColorSet(int newColor) {
    view.inputField.setTextColor(newColor);
  }
}
