/*
 * Tab strip for the header pager that pads each tab label from an 8 dp base, doubled on the left
 * of tab 0 and on the right of tab 1.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.widget.TextView;

class TabPaddingStrip extends PagerTabStrip {

    final ConversationView conversation;
    TabPaddingStrip(ConversationView c, Context context) {
        super(context);
        conversation = c;
    }

    @Override
    protected void configureTabView(int position, TextView label) {
        // Configure tab padding
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        int left = 0;
        int right = 0;

        switch (position) {
            case 0:
                left = padding * 2;
                break;
            case 1:
                right = padding * 2;
                break;
            default:
                break;
        }
        // Top padding is three quarters of the base and bottom padding is twice the base. At
        // density 2 the base is 16 px, giving a top of 12, a bottom of 32, and 32 on the doubled
        // side.
        label.setPadding(left, padding * 3 / 4, right, padding * 2);
    }
}
