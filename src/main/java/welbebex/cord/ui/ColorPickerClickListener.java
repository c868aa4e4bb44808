package welbebex.cord.ui;

import android.view.View;

/**
 * Listener for toggling of color pickers
 *
 */
class ColorPickerClickListener implements View.OnClickListener {

  ColorPickerClickListener(ChannelCreateView view) {
    this.view = view;
  }

  final ChannelCreateView view;

  @Override
  public void onClick(View view) {
    // Show the picker in place of the preview.
    this.view.colorPickerView.setVisibility(View.VISIBLE);
    this.view.previewView.setVisibility(View.GONE);
  }
}
