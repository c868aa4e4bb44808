/*
 * Page change listener attached to the header pager in the conversation view's constructor. All
 * three callbacks are empty, so pager movement triggers nothing here.
 */
package welbebex.cord.ui;

class PageScrollListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final ConversationView conversation;
    PageScrollListener(ConversationView c) {conversation = c;}

    @Override
    public void onPageSelected(int i) {}

    @Override
    public void onPageScrollStateChanged(int i) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
}
