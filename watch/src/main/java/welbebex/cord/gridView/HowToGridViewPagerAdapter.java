/*
 * Supplies a one-row pager with one centred text page for each string in the how-to array. Each
 * page is a plain TextView, created when the pager asks for it and removed when the pager lets it
 * go, and the view itself serves as the page's key.
 */
package welbebex.cord.gridView;

import android.content.Context;
import android.support.wearable.view.GridPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import welbebex.cord.R;

/**
 * Shows the how-to pages, one column each in a single row.
 */
public class HowToGridViewPagerAdapter extends GridPagerAdapter {

    private Context context;
    /**
     * Read once in the constructor, so the column count and the page texts stay fixed for the
     * adapter's life.
     */
    private String[] pages;

    public HowToGridViewPagerAdapter(Context context) {
        this.context = context;
        pages = context.getResources().getStringArray(R.array.howto_pages);
    }

    @Override
    public int getColumnCount(int row) {
        return pages.length;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int row, int col) {
        TextView page = new TextView(context);
        // Only col picks the text; row is always 0 because getRowCount returns 1.
        page.setText(pages[col]);
        page.setTextAppearance(context, R.style.TextAppearance_Wearable_Medium);
        page.setGravity(Gravity.CENTER);
        viewGroup.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int row, int col, Object view) {
        viewGroup.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
