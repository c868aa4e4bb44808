/*
 * Handles the confirm tap on the create screen unless a slide is already running. It starts the
 * button slide, then asks the channel manager to create a channel from the last token, the label
 * text, the selected color as hex and the app environment.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.config.AppConfig;
import welbebex.cord.util2.BitmapUtils;

/**
 * Persists channel creation to controller
 *
 */
class ConfirmClickListener implements View.OnClickListener {

  final ChannelCreateView view;

  ConfirmClickListener(ChannelCreateView view) {
    this.view = view;
  }

  @Override
  public void onClick(View view) {
    if (!this.view.isAnimating) {
      this.view.startSlideAnimation();
      this.view.channelDataController.createChannel(
              this.view.channelDataController.getLastToken(), this.view.labelRow.getTextView().getText().toString(),
              BitmapUtils.colorToHex(this.view.colorPickerView.getColorPickerView().getSelectedColor()), AppConfig.environment);
    }
  }
}
