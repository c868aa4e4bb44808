/*
 * Handles the create screen's back button by telling the shared channel manager to notify its
 * read-state listeners.
 */
package welbebex.cord.ui;

import android.view.View;

/**
 * Back button listener
 *
 */
class BackButtonClickListener implements View.OnClickListener {


  BackButtonClickListener(ChannelCreateView view) {
    this.view = view;
  }

  final ChannelCreateView view;

  @Override
  public void onClick(View view) {
    this.view.channelDataController.notifyReadStateChanged();
  }
}
