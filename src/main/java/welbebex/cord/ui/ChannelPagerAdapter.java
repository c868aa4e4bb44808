/*
 * Supplies a two-page pager, a channel strip at position 0 and a message strip at position 1.
 * instantiateItem builds each page view, adds it to the container and fills it right away.
 * setPrimaryItem asks the shared ChannelManager whether that page's data is stale. If so, it
 * reloads the data for the current channel's name, then records the visible page on the manager.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.channels.ChannelManager;

public class ChannelPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Starts at -1 so that the first setPrimaryItem call, for either page, counts as a change.
     */
    private int selectedPosition = -1;
    private ChannelStripView hotView;
    private MessageStripView newView;
    private ChannelManager channelDataController;
    /**
     * There are five slots, but only 0 and 1 are filled; entries 2 to 4 stay null.
     */
    String[] titles = new String[5];


    public ChannelPagerAdapter(Context context) {
        this.context = context;
        channelDataController = (ChannelManager)CordApplication.getController("channelDataController");
        titles[0] = context.getResources().getString(R.string.label_hot);
        titles[1] = context.getResources().getString(R.string.label_new);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.length ? titles[position] : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                hotView = new ChannelStripView(container.getContext());
                container.addView(hotView);
                hotView.refreshFromChannel();
                view = hotView;
                break;
            case 1:
                newView = new MessageStripView(container.getContext());
                container.addView(newView);
                newView.refreshFromChannel();
                view = newView;
                break;
        }
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this on every populate pass for the same page, so the stale check, the
        // reload and setCurrentPage run only when the primary position actually changes.
        if (selectedPosition != position) {
            switch (position) {
                case 0:
                    if (channelDataController.isHotStale()) {
                        channelDataController.loadHotChannelData(channelDataController.getCurrentChannel().getName());
                    }
                    break;
                case 1:
                    if (channelDataController.isNewStale()) {
                        channelDataController.loadNewChannelData(channelDataController.getCurrentChannel().getName());
                    }
                    break;
            }
            selectedPosition = position;
            channelDataController.setCurrentPage(position);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are returned as the views themselves, so identity comparison is enough to match
        // them.
        return view == o;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
