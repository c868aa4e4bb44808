package welbebex.cord.ui;

import android.view.View;

/**
 * Listener for updating the color of the view. Also toggles the picker off.
 *
 */
class ColorChangeListener extends ColorPickerListener {

  ColorChangeListener(ChannelCreateView view) {
    this.view = view;
  }

  final ChannelCreateView view;

  @Override
  public void onColorChanged(int newColor) {
    // The new color is applied before the preview is shown again, so it appears with the new color
    // already set.
    view.applyColor(newColor);
    view.previewView.setVisibility(View.VISIBLE);
    view.colorPickerView.setVisibility(View.GONE);
  }
}
