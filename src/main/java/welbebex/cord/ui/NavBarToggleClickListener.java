package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

/**
 * Toggles the read state of the current message when the view is clicked.
 *
 * <p>If the message is unread, marks it read. If the message is read, marks it unread.
 */
class NavBarToggleClickListener implements View.OnClickListener {

  NavBarToggleClickListener(MainScreen screen) {
    this.screen = screen;
  }

  final MainScreen screen;

  @Override
  public void onClick(View view) {
    // Clicks are ignored unless the view is visible, and when there is no current message.
    final int visibility = view.getVisibility();
    if (visibility == View.VISIBLE) {
      final SyncMessage call = screen.messagesController.getCurrentMessage();
      if (call != null) {
        // The nav bar is refreshed before the read state flips, so it still sees the state from
        // before the click.
        screen.getNavBar().refresh();
        final boolean newIsReadState = !call.isRead();
        // The local read state is flipped first; the controller is then told about the new state
        // using the message's server id, title and preview.
        call.setRead(newIsReadState);
        if (newIsReadState) {
          screen.messagesController.markRead(call.getServerId(), call.getTitle(), call.getPreview());
          call.setRead(true);
        } else {
          screen.messagesController.markUnread(call.getServerId(), call.getTitle(), call.getPreview());
          call.setRead(false);
        }
      }
    }
  }
}
