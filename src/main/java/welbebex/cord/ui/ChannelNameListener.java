/*
 * Copies each channel title change from the channel manager into the value text of the create
 * view's label row.
 */
package welbebex.cord.ui;

import welbebex.cord.channels.ChannelEventListener;

/**
 * Listener for changes in channel title
 *
 */
class ChannelNameListener extends ChannelEventListener {

  ChannelNameListener(ChannelCreateView view) {
    this.view = view;
  }

  final ChannelCreateView view;

  @Override
  public void onTitleChanged(String title) {

    view.labelRow.setValueText(title);

  }
}
