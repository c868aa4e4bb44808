package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

/**
 * Passes the current message's server id and preview to the messages controller when the visible
 * view is clicked.
 */
class ChannelClickListener implements View.OnClickListener {

  ChannelClickListener(MainScreen screen) {
    this.screen = screen;
  }

  final MainScreen screen;

  @Override
  public void onClick(View view) {
    final int visibility = view.getVisibility();
    // Clicks are ignored unless the view is visible, and when the controller has no current
    // message.
    if (visibility == View.VISIBLE) {
      final SyncMessage call = screen.messagesController.getCurrentMessage();
      if (call != null) {
        // Only the server id and preview are passed; the title is not used here.
        screen.messagesController.openChannel(call.getServerId(), call.getPreview());
      }
    }
  }
}
