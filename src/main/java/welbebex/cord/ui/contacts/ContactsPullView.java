/*
 * Pull-to-refresh screen with a nav bar, a ContactsHeader and a RecyclerView of notifications.
 * Dragging down while the list is at its top slides the list down and draws a vertical line at the
 * horizontal center. Dragging past one circle unit starts the expand animation, and releasing runs
 * the reset animation, whose start fetches suggestions if the pull expanded. dragOffset,
 * lineStart, lineEnd, isResetting and isExpanding are package-private so that the separate
 * animator and listener classes can read and write them. registerListeners and unregisterListeners
 * must be called in pairs.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.MathUtils;

/**
 * The pull view of the contacts list.
 *
 */

public class ContactsPullView extends NavBarContainer {
    /**
     * Weight passed to MathUtils.lerp when easing dragOffset and lineStart toward their targets.
     */
    private static final float DRAG_REST_FACTOR = 0.6f;
    /**
     * Reset duration in ms for a full two-unit drag; shorter drags scale down linearly.
     */
    private static final long DRAG_BACK_DURATION_MULTIPLIER = 750L;
    private static final long EXPAND_DURATION = 300L;

    /**
     * True between the reset animator's start and end callbacks.
     */
    boolean isResetting = false;
    /**
     * Set when expansion starts and cleared only when a reset animation ends, so each pull starts
     * at most one expand animation.
     */
    boolean isExpanding = false;
    private ContactsHeader header;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ColorPickerModel colorController;
    ContactsManager contactsController;
    private ColorPickerListener navColorListener;
    private ContactListListener contactsListener;
    /**
     * dragOffset is the list's downward translation in px, restOffset is the line's resting top,
     * and lineEnd is the line's lower end.
     */
    float dragOffset, restOffset, lineEnd;
    ContactListAdapter adapter;
    private float downX, lastX, downY, lastY;
    private float touchSlop;
    ValueAnimator resetAnimator, expandAnimator;
    Paint linePaint;
    /**
     * Upper end of the drawn line in px from the top; nothing is drawn unless lineEnd is greater.
     */
    float lineStart;


    public ContactsPullView(Context context) {
        this(context, null);
    }

    public ContactsPullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsPullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNavbarType(12);

        navColorListener = new PullViewColorListener(this);

        contactsListener = new PullViewContactsListener(this);

        contactsController = (ContactsManager) CordApplication
                .getController("contactsController");

        colorController = (ColorPickerModel) CordApplication
                .getController("colorController");

        setBackgroundColor(getResources().getColor(R.color.window_bg_color));
        setNavbarColor(colorController.getColor());
        recyclerView = new RecyclerView(context);

        layoutManager = new PullViewLayoutManager(this, context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactListAdapter();
        recyclerView.setAdapter(adapter);

        addView(recyclerView);

        header = new ContactsHeader(context);
        addView(header);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(colorController.getColor());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        lineStart = 5 * ViewDimens.getCircleUnitWidth();
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);

        addHorizontalShadow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Rest position of the line: three circle units plus one and a half filter bar offsets
        // below the top.
        restOffset = ViewDimens.getCircleUnitWidth() * 3 + (1.5f * ViewDimens.getFilterBarOffset());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isResetting) {
                    // Touching down during a reset stops it, so the new gesture starts from the
                    // current offset.
                    resetAnimator.cancel(); // end the current animation
                }
                lastY = downY = event.getY();
                lastX = downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - downY;
                float deltaX = event.getX() - downX;
                lastX = event.getX();
                lastY = event.getY();
                LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                int topListPosition = layout.findFirstCompletelyVisibleItemPosition();

                // Takes the gesture from the list only for a downward, mostly vertical drag past
                // the touch slop while the first item is fully visible, or at any time while the
                // list is still translated by an earlier pull.
                if (topListPosition == 0 && Math.abs(deltaY) > touchSlop
                        && Math.abs(deltaY) > Math.abs(deltaX) && (deltaY > 0)) {
                    return true;
                }
                else if (recyclerView.getTranslationY() != 0f) {
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling always animates back, even when dragOffset is 0, which
                // gives a zero-length reset.
                animateReset();
                break;
            case MotionEvent.ACTION_CANCEL:
                animateReset();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        restOffset = ViewDimens.getCircleUnitWidth() * 3 + (1.5f * ViewDimens.getFilterBarOffset());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isResetting) {
                    resetAnimator.cancel(); // end the current animation
                }
                lastY = downY = event.getY();
                lastX = downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // deltaY is the step since the last event and moves the offset; totalDeltaY,
                // measured from the down point, is only checked against the slop.
                float deltaY = event.getY() - lastY;
                float totalDeltaY = event.getY() - downY;
                lastX = event.getX();
                lastY = event.getY();
                LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                int topListPosition = layout.findFirstCompletelyVisibleItemPosition();
                if (topListPosition == 0 && Math.abs(totalDeltaY) > touchSlop) {
                    // The target is dragOffset plus this step, clamped to 0..2 circle units, and
                    // MathUtils.lerp then blends it with the old value using DRAG_REST_FACTOR.
                    dragOffset = MathUtils.lerp(dragOffset,
                            Math.max(0, Math.min(ViewDimens.getCircleUnitWidth() * 2, dragOffset + deltaY)),
                            DRAG_REST_FACTOR);
                    translateList(dragOffset);
                    // Once the drag passes one circle unit, the expand animation takes over
                    // lineStart; before that, each move eases lineStart toward restOffset.
                    if (!isExpanding && dragOffset > ViewDimens.getCircleUnitWidth()) {
                        animateExpand();
                    }
                    else if (!isExpanding) {
                        lineStart = MathUtils.lerp(lineStart, restOffset, DRAG_REST_FACTOR);
                    }
                    // The line's bottom follows the drag: dragOffset 50, restOffset 360 and a
                    // filter bar offset of 40 give 50 + 360 - 20 = 390.
                    lineEnd = dragOffset + restOffset - (ViewDimens.getFilterBarOffset() * 0.5f);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                animateReset();
                break;
            case MotionEvent.ACTION_CANCEL:
                animateReset();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineEnd > lineStart) {
            canvas.drawLine(getWidth()/2, lineStart,
                    getWidth()/2, lineEnd, linePaint);
        }
    }

    void translateList(float drag) {
        recyclerView.setTranslationY(drag);
    }

    public void animateReset(){
        // Cancelling a running reset fires its end listener, which clears isResetting and
        // isExpanding before the new animator is built.
        if (isResetting) {
            resetAnimator.cancel();
        }
        resetAnimator = ValueAnimator.ofFloat(dragOffset, 0);
        // Duration scales with the pull distance: with a circle unit of 100, dragOffset 100 is 0.5
        // of the 200 px maximum and gives 375 ms, while 200 gives 750 ms.
        float unitsDragging = dragOffset / ((float)ViewDimens.getCircleUnitWidth() * 2);
        long duration = (long) (DRAG_BACK_DURATION_MULTIPLIER * unitsDragging);
        resetAnimator.setDuration(duration);
        resetAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        resetAnimator.addUpdateListener(new ResetAnimationUpdater(this));

        resetAnimator.addListener(new ResetAnimatorListener(this));
        resetAnimator.start();
    }

    public void animateExpand(){
        if (!isExpanding) {
            isExpanding = true;
            // Moves lineStart from its current value to three circle units plus one filter bar
            // offset over 300 ms; ExpandAnimationUpdater applies each value.
            expandAnimator = ValueAnimator.ofFloat(lineStart, ViewDimens.getCircleUnitWidth() * 3 + ViewDimens.getFilterBarOffset());
            expandAnimator.setDuration(EXPAND_DURATION);
            expandAnimator.setInterpolator(new AccelerateInterpolator(2.0f));
            expandAnimator.addUpdateListener(new ExpandAnimationUpdater(this));
            expandAnimator.addListener(new ExpandAnimatorListener(this));
            expandAnimator.start();
        }
    }

    final void refreshContacts() {
        contactsController.fetchSuggestions();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float circleWidth = ViewDimens.getCircleUnitWidth();
        // Stacks the nav bar, one circle unit high, then the header, then the list, which fills
        // the remaining height.
        getNavBar().layout(0, 0, getMeasuredWidth(), (int) circleWidth);
        layoutHorizontalShadow(getWidth());
        header.layout(0, (int) circleWidth,
                getWidth(), (int) circleWidth + header.getMeasuredHeight());
        recyclerView.layout(0, (int) (circleWidth + header.getMeasuredHeight()), getWidth(), getHeight());
    }

    public void registerListeners() {
        // Pair with unregisterListeners so that the controllers' callbacks stop reaching this
        // view.
        contactsController.addObserver(contactsListener);
        colorController.addListener(navColorListener);
    }

    public void unregisterListeners() {
        contactsController.removeObserver(contactsListener);
        colorController.removeListener(navColorListener);
    }
}
