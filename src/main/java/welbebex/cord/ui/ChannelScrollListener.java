package welbebex.cord.ui;

import android.support.v7.widget.RecyclerView;

/**
* Scroll listener for the main screen's recycler view; keeps the default behaviour.
*/
class ChannelScrollListener extends RecyclerView.OnScrollListener {

  ChannelScrollListener(final DialerLayout screen) {
    this.screen = screen;
  }

  final DialerLayout screen;

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    // Both overrides only call the superclass, so scrolling behaves exactly as a plain listener
    // does.
    super.onScrollStateChanged(recyclerView, newState);
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
  }
}
