// Stand-in for the Wear support library's WearableListView: a small working replacement written for this project (vertical RecyclerView with tap and centre callbacks).
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical list. A tap on an item calls {@link ClickListener#onClick} with its view holder, and
 * after each layout or scroll the item closest to the vertical centre is told it is centred
 * (through {@link OnCenterProximityListener}, when its item view implements it).
 */
public class WearableListView extends RecyclerView {

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        void onTopEmptyRegionClick();
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ClickListener clickListener;

    public WearableListView(Context context) {
        this(context, null);
    }

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Rows span the list's width, so a tap anywhere across a row hits it.
                return new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        });
        final GestureDetector tapDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return handleTap(e.getX(), e.getY());
                    }
                });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only watches the events; scrolling is left to RecyclerView.
                tapDetector.onTouchEvent(e);
                return false;
            }
        });
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    private boolean handleTap(float x, float y) {
        if (clickListener == null) {
            return false;
        }
        View child = findChildViewUnder(x, y);
        if (child != null) {
            RecyclerView.ViewHolder holder = getChildViewHolder(child);
            if (holder instanceof ViewHolder) {
                clickListener.onClick((ViewHolder) holder);
                return true;
            }
            return false;
        }
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first == null || y < first.getY()) {
            clickListener.onTopEmptyRegionClick();
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateCenterProximity();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The list stops wherever scrolling ends and the nearest item is only flagged as centred;
        // the library list also settles that item onto the centre.
        updateCenterProximity();
    }

    /** Tells the item nearest the vertical centre that it is centred, and the others that they are not. */
    private void updateCenterProximity() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float center = getHeight() / 2f;
        View closest = null;
        float closestDistance = Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float distance = Math.abs(child.getY() + child.getHeight() / 2f - center);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof OnCenterProximityListener) {
                if (child == closest) {
                    ((OnCenterProximityListener) child).onCenterPosition(false);
                } else {
                    ((OnCenterProximityListener) child).onNonCenterPosition(false);
                }
            }
        }
    }
}
