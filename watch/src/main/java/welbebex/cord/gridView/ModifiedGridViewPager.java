/*
 * Grid pager that decides whether a swipe belongs to the visible page or to the pager. Both touch
 * handlers add up absolute x and y movement since the last down event. While the visible page is
 * not in its static state, or the gesture has moved more vertically than horizontally, a move
 * returns false without reaching GridViewPager; otherwise the framework's paging runs. Horizontal
 * movement past the system touch slop, an up or a cancel clears button touches on every child
 * page. It can also remember the page object on screen and scroll back to that object after the
 * list changes.
 */
package welbebex.cord.gridView;

import android.content.Context;
import android.support.wearable.view.GridPagerAdapter;
import android.support.wearable.view.GridViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ModifiedGridViewPager extends GridViewPager {

    /*
    *
    * This class extends the normal GridViewPager class to provide additional functionality as
    * defined by other classes in the package.
    *
    * For most of this class we are intercepting and/or handling touch events.
    *
    * */

    private static final String LOG_TAG = "ModifiedGridViewPager";
    Context context;

    /**
     * Density-scaled distance, in pixels, that the system treats as the start of a drag.
     */
    private int mTouchSlop;

    public ModifiedGridViewPager(Context context) {
        this(context, null);
    }

    public ModifiedGridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModifiedGridViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        setOnAdapterChangeListener(new OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(GridPagerAdapter gridPagerAdapter, GridPagerAdapter gridPagerAdapter1) {
            }

            @Override
            public void onDataSetChanged() {
            }
        });
    }

    /**
     * These are running totals of absolute steps, so a back-and-forth wiggle still grows them:
     * moves of +5 then -5 px give xDistance 10.
     */
    private float yDistance, xDistance;
    private float lastX, lastY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // getAction is compared without masking, so multi-pointer actions fall through to the
        // default case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setDownPosition(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                updateTouchMove(ev);

                GridViewPage currentPage = getCurrentChild();

                // Let the page keep the gesture while it is not static or the scroll is vertical
                if ((currentPage != null && currentPage.getGridViewPageState() !=
                        GridViewPage.GridViewPageState.STATIC) || isVerticalScroll()) {
                    // Returning false here leaves the gesture with the child, and GridViewPager
                    // never sees this move.
                    return result;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                invalidateTouchInChildren();
                break;
            }
            default: {
                break;
            }
        }
        result = super.onInterceptTouchEvent(ev);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setDownPosition(ev);
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (getCurrentItem().x == 2) {
                } else {
                }
                // Clears any pressed button state on the pages when the finger lifts.
                invalidateTouchInChildren();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                updateTouchMove(ev);
                // Only horizontal travel is compared with the slop, so a long vertical drag does
                // not clear button touches here.
                if (surpassedTouchSlop()) {
                    invalidateTouchInChildren();
                }

                GridViewPage currentPage = getCurrentChild();

                if ((currentPage != null && currentPage.getGridViewPageState() !=
                        GridViewPage.GridViewPageState.STATIC) || isVerticalScroll()) {
                    // Returning false skips GridViewPager's handling, so the pager does not page
                    // on this move.
                    return result;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                invalidateTouchInChildren();
                break;
            }
            default: {
                break;
            }
        }
        result = super.onTouchEvent(ev);
        return result;
    }

    private void setDownPosition(MotionEvent ev) {
        yDistance = xDistance = 0f;
        lastX = ev.getX();
        lastY = ev.getY();
    }

    private void updateTouchMove(MotionEvent ev) {
        final float curX = ev.getX();
        final float curY = ev.getY();
        xDistance += Math.abs(curX - lastX);
        yDistance += Math.abs(curY - lastY);
        lastX = curX;
        lastY = curY;
    }

    private boolean surpassedTouchSlop() {
        return xDistance > mTouchSlop;
    }

    private boolean isVerticalScroll() {
        // Equal totals count as horizontal: x 10 and y 10 are not vertical.
        return xDistance < yDistance;
    }

    private void invalidateTouchInChildren() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast assumes every child is a GridViewPage, which holds when
            // GridViewPagerAdapter supplies the pages.
            GridViewPage page = (GridViewPage)getChildAt(i);
            page.invalidateButtonTouches();
        }
    }

    /**
     * A child is current when its left edge is within half the pager width of the pager's left.
     * With a width of 320, a left of -150 qualifies and -170 does not. The first match wins, and
     * null comes back when no child qualifies.
     */
    private GridViewPage getCurrentChild() {
        int thisWidth = getWidth();
        GridViewPage currentChild = null;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            GridViewPage child = (GridViewPage)getChildAt(i);
            int left = child.getLeft();
            int halfVisibleWidth = thisWidth / 2;
            if (Math.abs(left) < halfVisibleWidth) {
                currentChild = child;
                break;
            }
        }

        return currentChild;
    }

    private GridViewPageObject cachedGridViewPageObject;

    /**
     * Call this before the page list changes so that restoreCurrentPosition has an object to look
     * up afterwards.
     */
    public void cacheCurrentPosition() {
        GridViewPage currentChildGridViewPage = getCurrentChild();
        if (currentChildGridViewPage != null) {
            cachedGridViewPageObject = currentChildGridViewPage.getGridViewPageObject();
        }
    }

    public void restoreCurrentPosition() {
        if (cachedGridViewPageObject != null) {
            // Row 0 is the only row. The column comes from a lookup by page type and contact id,
            // so a contact that is gone lands on column 0.
            setCurrentItem(0, ((GridViewPagerAdapter) getAdapter())
                    .indexInGridViewPageListForGridViewPageObject(cachedGridViewPageObject));
        }
    }
    

}
