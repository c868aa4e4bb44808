package welbebex.cord.ui;

import android.view.View;

/**
 * Notifies the channel controller when the label row is clicked.
 *
 */
class ChannelLabelClickListener implements View.OnClickListener {

  ChannelLabelClickListener(ChannelCreateView view) {
    this.view = view;
  }

  final ChannelCreateView view;

  @Override
  public void onClick(View view) {

    // Clicking the label row only tells the controller the list changed; no editor is opened here.
    this.view.channelDataController.notifyListChanged();
  }
}
