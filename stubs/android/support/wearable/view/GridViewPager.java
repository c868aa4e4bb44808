// Stand-in for the Wear support library's GridViewPager: a small working replacement written for this project (one page at a time, swipe to change row/column).
package android.support.wearable.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Shows the adapter's page at the current (row, column), filling the pager. A horizontal swipe or
 * fling moves one column, a vertical one moves one row. Only the current page is kept; the page
 * being left is handed back to the adapter through destroyItem.
 */
public class GridViewPager extends ViewGroup {

    public interface OnAdapterChangeListener {
        void onAdapterChanged(GridPagerAdapter oldAdapter, GridPagerAdapter newAdapter);

        void onDataSetChanged();
    }

    private GridPagerAdapter adapter;
    private OnAdapterChangeListener adapterChangeListener;

    private int currentRow;
    private int currentCol;
    /** Object returned by instantiateItem for the shown page, or null when nothing is shown. */
    private Object shownObject;
    private int shownRow;
    private int shownCol;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, downY;
    /** 0 = not dragging, 1 = horizontal drag, 2 = vertical drag. */
    private int dragAxis;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(GridPagerAdapter newAdapter) {
        GridPagerAdapter oldAdapter = adapter;
        if (oldAdapter != null) {
            oldAdapter.unregisterObserver(observer);
            destroyShownPage();
        }
        adapter = newAdapter;
        currentRow = 0;
        currentCol = 0;
        if (newAdapter != null) {
            newAdapter.registerObserver(observer);
            populate();
        }
        if (adapterChangeListener != null) {
            adapterChangeListener.onAdapterChanged(oldAdapter, newAdapter);
        }
    }

    public void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListener = listener;
    }

    public GridPagerAdapter getAdapter() {
        return adapter;
    }

    /** Shows the page at (row, column), clamped to the adapter's counts. */
    public void setCurrentItem(int row, int column) {
        moveTo(row, column);
    }

    /** Current position as (x = column, y = row). */
    public Point getCurrentItem() {
        return new Point(currentCol, currentRow);
    }

    private void dataSetChanged() {
        // Rebuild the current page from the changed data, clamping to the new counts.
        destroyShownPage();
        populate();
        if (adapterChangeListener != null) {
            adapterChangeListener.onDataSetChanged();
        }
    }

    private void moveTo(int row, int col) {
        currentRow = row;
        currentCol = col;
        populate();
    }

    /** Clamps the position and makes sure the page at it is the one shown. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int rows = adapter.getRowCount();
        if (rows <= 0) {
            destroyShownPage();
            currentRow = currentCol = 0;
            return;
        }
        currentRow = Math.max(0, Math.min(currentRow, rows - 1));
        int cols = adapter.getColumnCount(currentRow);
        if (cols <= 0) {
            destroyShownPage();
            currentCol = 0;
            return;
        }
        currentCol = Math.max(0, Math.min(currentCol, cols - 1));
        if (shownObject != null && shownRow == currentRow && shownCol == currentCol) {
            return;
        }
        // Destroy first so an adapter that recycles page views can reuse the one just removed.
        destroyShownPage();
        Object object = adapter.instantiateItem(this, currentRow, currentCol);
        if (object instanceof View && ((View) object).getParent() == null) {
            // Unlike the library pager, which leaves adding the page view to the adapter's
            // instantiateItem, this stub also adds a returned View itself when it has no parent
            // yet, so an adapter that has already added it is not added twice.
            addView((View) object);
        }
        shownObject = object;
        shownRow = currentRow;
        shownCol = currentCol;
        requestLayout();
        invalidate();
    }

    private void destroyShownPage() {
        if (shownObject == null || adapter == null) {
            shownObject = null;
            return;
        }
        Object object = shownObject;
        shownObject = null;
        View view = findViewForObject(object);
        if (view != null) {
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }
        adapter.destroyItem(this, shownRow, shownCol, object);
    }

    private View findViewForObject(Object object) {
        if (object == null || adapter == null) {
            return null;
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(0, 0, width, height);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                return updateDragAxis(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                updateDragAxis(ev);
                dragShownPage(ev);
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                finishSwipe(ev);
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetShownPageOffset();
                endGesture();
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragAxis = 0;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
    }

    private void endGesture() {
        dragAxis = 0;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Locks the gesture to an axis once it passes the touch slop; returns whether dragging. */
    private boolean updateDragAxis(MotionEvent ev) {
        if (dragAxis == 0) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            int dxSigned = (int) (ev.getX() - downX);
            int dySigned = (int) (ev.getY() - downY);
            if (dx > touchSlop && dx >= dy) {
                if (hasMorePages(true) && !canScroll(this, false, true, -dxSigned, (int) downX, (int) downY)) {
                    dragAxis = 1;
                }
            } else if (dy > touchSlop) {
                if (hasMorePages(false) && !canScroll(this, false, false, -dySigned, (int) downX, (int) downY)) {
                    dragAxis = 2;
                }
            }
            if (dragAxis != 0 && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragAxis != 0;
    }

    /** Whether there is more than one page along the axis, so a drag along it means anything. */
    private boolean hasMorePages(boolean horizontal) {
        if (adapter == null) {
            return false;
        }
        return horizontal ? adapter.getColumnCount(currentRow) > 1 : adapter.getRowCount() > 1;
    }

    /** Whether a visible descendant under (x, y) can itself scroll by delta along the axis. */
    private boolean canScroll(View v, boolean checkV, boolean horizontal, int delta, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                int cx = (int) (x + group.getScrollX() - child.getX());
                int cy = (int) (y + group.getScrollY() - child.getY());
                if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
                        && canScroll(child, true, horizontal, delta, cx, cy)) {
                    return true;
                }
            }
        }
        return checkV && (horizontal ? v.canScrollHorizontally(delta) : v.canScrollVertically(delta));
    }

    private void dragShownPage(MotionEvent ev) {
        View view = findViewForObject(shownObject);
        if (view == null) {
            return;
        }
        // Only the shown page follows the finger, and the space it uncovers stays empty because no
        // neighbour page exists yet; the library pager keeps adjacent pages instantiated and
        // scrolls them in with it.
        if (dragAxis == 1) {
            view.setTranslationX(ev.getX() - downX);
        } else if (dragAxis == 2) {
            view.setTranslationY(ev.getY() - downY);
        }
    }

    private void resetShownPageOffset() {
        View view = findViewForObject(shownObject);
        if (view != null) {
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }
    }

    private void finishSwipe(MotionEvent ev) {
        resetShownPageOffset();
        if (dragAxis == 0 || adapter == null) {
            return;
        }
        float velocity = 0f;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = dragAxis == 1 ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity();
        }
        float distance = dragAxis == 1 ? ev.getX() - downX : ev.getY() - downY;
        int size = dragAxis == 1 ? getWidth() : getHeight();
        int step = 0;
        if (Math.abs(velocity) > minFlingVelocity && Math.signum(velocity) == Math.signum(distance)) {
            step = velocity < 0 ? 1 : -1;
        } else if (Math.abs(distance) > size / 3f) {
            step = distance < 0 ? 1 : -1;
        }
        if (step == 0) {
            return;
        }
        // The new page replaces the old one at once, with none of the settle animation that the
        // library pager runs when a swipe completes.
        if (dragAxis == 1) {
            int cols = adapter.getColumnCount(currentRow);
            int col = currentCol + step;
            if (col >= 0 && col < cols) {
                moveTo(currentRow, col);
            }
        } else {
            int row = currentRow + step;
            if (row >= 0 && row < adapter.getRowCount()) {
                moveTo(row, currentCol);
            }
        }
    }
}
