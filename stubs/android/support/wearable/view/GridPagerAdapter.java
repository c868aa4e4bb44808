// Stand-in for the Wear support library's GridPagerAdapter: a small working replacement written for this project (supplies pages to GridViewPager).
package android.support.wearable.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** Supplies the pages of a {@link GridViewPager}, addressed by row and column. */
public abstract class GridPagerAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /** Creates the page for (row, col); may add it to {@code container} itself. */
    public abstract Object instantiateItem(ViewGroup container, int row, int col);

    /** Removes the page previously returned by instantiateItem for (row, col). */
    public abstract void destroyItem(ViewGroup container, int row, int col, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /** Tells the pagers showing this adapter to rebuild their current page. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
