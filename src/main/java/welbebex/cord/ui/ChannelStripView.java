/*
 * Hosts a grid RecyclerView and adds a pull-down gesture to it. When the list is at its top, a
 * downward drag moves the list by a damped, capped offset and stretches a vertical line drawn at
 * the view's centre. Dragging past one circle unit starts a return animation on the line's top
 * end. On release, settle() animates the offset back to zero, and StripSnapListener then reloads
 * hot channel data if the return had started. Touch state, offsets and animators are
 * package-visible fields shared with the Strip* helper classes, which update them from animator
 * callbacks.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.MathUtils;

public class ChannelStripView extends FrameLayout {

    /* Recyclerview */
    private HumanScrollRecyclerView recyclerView;

    private android.support.v7.widget.GridLayoutManager layoutManager;

    welbebex.cord.channels.ChannelAdapter2 adapter;

    private welbebex.cord.channels.ChannelEventListener dataListener = new ChannelStripListener(this);

    /* Design */
    private float density;

    Paint paint;

    /**
     * Resting y of both line ends, half the difference between the total and medium circle widths;
     * it is also added to dragOffset to place the line's lower end.
     */
    float restOffset;

    /**
     * Current downward translation of the list, kept within 0 to two circle units by onTouchEvent
     * and animated back to 0 by settle().
     */
    float dragOffset;

    private float touchSlop;

    /**
     * Set once the drag passes one circle unit and cleared when the snap animation ends; while it
     * is set, the snap refreshes channel data and the line's lower end leaves out restOffset.
     */
    boolean returning = false;

    /**
     * True between the snap animator's start and end callbacks; a new touch or settle() cancels
     * the running snap only while this is set.
     */
    boolean snapping = false;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    ValueAnimator returnAnimator;
    ValueAnimator snapAnimator;

    float lineEndY;
    float lineStartY;

    /**
     * Shared controllers, looked up by key from the application registry when the view is
     * constructed.
     */
    ChannelManager channelData = (ChannelManager) CordApplication.getController("channelDataController");

    welbebex.cord.dialerPad.DialerPadManager dialerPadController = (welbebex.cord.dialerPad.DialerPadManager) CordApplication.getController("dialerPadApplicationController");

    public ChannelStripView(Context context) {
        this(context, null);
    }

    public ChannelStripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        recyclerView = new HumanScrollRecyclerView(context);

        adapter = new welbebex.cord.channels.ChannelAdapter2();
        adapter.setMode(2);

        layoutManager = new StripLayoutManager(this, context, ViewDimens.getDialerColumnCount());
        layoutManager.setSpanSizeLookup(new StripSpanLookup(this));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ChannelItemAnimator());

        adapter.setPageType2(1);

        recyclerView.setAdapter(adapter);

        addView(recyclerView);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        density = metrics.density;

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2.0f * density);

        // FrameLayout skips onDraw by default; this turns it back on so the centre line is
        // painted.
        setWillNotDraw(false);

        restOffset = (ViewDimens.getCircleTotalWidth() - ViewDimens.getMediumCircleWidth()) / 2;

        lineStartY = lineEndY = restOffset;
    }

    private int getCircleUnitWidth() {
        return ViewDimens.getCircleUnitWidth();
    }

    public void  registerListeners() {
        channelData.addListener(dataListener);
    }

    public void unregisterListeners() {
        channelData.removeListener(dataListener);
    }

    /**
     * Registration follows window attachment: the listener is added here and removed in
     * onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    /**
     * Does nothing without a current channel; otherwise the line takes the channel's colour when
     * its id is non-empty, and hot data is requested by channel name.
     */
    public void refreshFromChannel() {
        if (channelData.getCurrentChannel() != null) {

            welbebex.cord.channels.Channel currentChannel = channelData.getCurrentChannel();

            if (!TextUtils.isEmpty(currentChannel.getId())) {
                int pendingColor = BitmapUtils.parseColor(currentChannel.getId());
                paint.setColor(pendingColor);
            }

            channelData.loadHotChannelData(currentChannel.getName());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(getWidth() / 2, lineStartY, getWidth() / 2, lineEndY, paint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float yDelta;
        float xDelta;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                yDelta = event.getY() - downY;
                xDelta = event.getX() - downX;
                lastX = event.getX();
                lastY = event.getY();

                // Takes over the gesture when the list is at its first item, the dialer pad is on
                // hold, and the move from the down point is downward, beyond the touch slop and
                // more vertical than horizontal. It also keeps taking over while the list is still
                // translated from an earlier drag.
                if ((dialerPadController.isOnHold() && layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && Math.abs(yDelta) > touchSlop && Math.abs(yDelta) > Math.abs(xDelta) && yDelta > 0)
                        || recyclerView.getTranslationY() != 0) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Every lift or cancel starts a snap, even when no drag happened; with dragOffset
                // 0 the snap lasts zero milliseconds.
                settle();
                break;
            case MotionEvent.ACTION_DOWN:
                // Stops any running snap so the new gesture continues from the current offset.
                if (snapping) snapAnimator.cancel();
                downY = lastY = event.getY();
                downX = lastX = event.getX();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float yDelta;
        float xDelta;
        float fullYDelta;
        float fullXDelta;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (paint.getColor() != BitmapUtils.parseColor(channelData.getCurrentChannel().getId()))
                    paint.setColor(BitmapUtils.parseColor(channelData.getCurrentChannel().getId()));
                // yDelta is the step since the previous move and drives the offset; fullYDelta is
                // measured from the down point and only gates the slop check.
                yDelta = event.getY() - lastY;
                xDelta = event.getX() - lastX;
                fullYDelta = event.getY() - downY;
                fullXDelta = event.getX() - downX;
                lastX = event.getX();
                lastY = event.getY();

                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && Math.abs(fullYDelta) > touchSlop) {
                    // The step is added to dragOffset and clamped to 0..2 circle units (with a
                    // unit of 100, 180 + 50 becomes 200), then blended toward that target with
                    // factor 0.6 by MathUtils.lerp, which damps the drag.
                    dragOffset = MathUtils.lerp(dragOffset, Math.max(0, Math.min(getCircleUnitWidth() * 2, dragOffset + yDelta)), 0.6f);
                    setContentOffset(dragOffset);

                    // Past one circle unit the return animation starts once; below it the line's
                    // top end eases back toward restOffset.
                    if (!returning && dragOffset > getCircleUnitWidth()) {
                        animateReturn();
                    } else if (!returning) {
                        lineStartY = MathUtils.lerp(lineStartY, restOffset, 0.6f);
                    }

                    // The lower end follows the list: with restOffset 20 and dragOffset 70 it sits
                    // at 90.
                    lineEndY = dragOffset + restOffset;

                    invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (snapping) snapAnimator.cancel();
                downY = lastY = event.getY();
                downX = lastX = event.getX();
                // Returning true claims the gesture so the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                settle();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Animates lineStartY from its current value to 0 over 300 ms, accelerating; the returning
     * flag stops a second start and stays set until the snap ends.
     */
    public void animateReturn() {
        if (!returning) {
            returning = true;

            returnAnimator = ValueAnimator.ofFloat(lineStartY, 0);
            returnAnimator.setDuration(300);
            returnAnimator.setInterpolator(new AccelerateInterpolator(2f));
            returnAnimator.addUpdateListener(new StripOffsetUpdater(this));
            returnAnimator.addListener(new StripReturnListener(this));
            returnAnimator.start();
        }
    }

    /**
     * Animates dragOffset back to 0 in a time proportional to the distance: dragOffset 100 with a
     * circle unit of 100 gives 100 / 200 * 750 = 375 ms. A snap that is still running is cancelled
     * first.
     */
    public void settle() {
        if (snapping) snapAnimator.cancel();
        snapAnimator = ValueAnimator.ofFloat(dragOffset, 0);
        float animScale = dragOffset / (getCircleUnitWidth() * 2);
        snapAnimator.setDuration((long) (animScale * 750));
        snapAnimator.setInterpolator(new DecelerateInterpolator(2f));
        snapAnimator.addUpdateListener(new StripSnapUpdater(this));
        snapAnimator.addListener(new StripSnapListener(this));
        snapAnimator.start();
    }

    /**
     * Reloads hot data for the current channel and needs one to exist; StripSnapListener calls
     * this when a snap begins after a return.
     */
    final void refreshChannel() {
        channelData.loadHotChannelData(channelData.getCurrentChannel().getName());
    }

    final void setContentOffset(float offset) {
        recyclerView.setTranslationY(offset);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres the list horizontally at a width of screenWidth times the column count, using
        // the full height; a view width of 1080 and a list width of 1000 give left 40.
        int recyclerLeft = (getWidth() - ViewDimens.screenWidth * ViewDimens.getDialerColumnCount()) / 2;
        recyclerView.layout(recyclerLeft, 0, recyclerLeft + ViewDimens.screenWidth * ViewDimens.getDialerColumnCount(), getHeight());
    }
}
