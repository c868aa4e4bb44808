/*
 * A channel list under a nav bar that can be pulled down to reload, drawing a line down the middle
 * while pulled, with a suggest button laid out past the bottom edge that slides by translation.
 * onInterceptTouchEvent claims downward drags at the top of the list. onTouchEvent then moves the
 * list by dragOffset and calls expand() once the pull passes one unit width. Releasing runs
 * animateBack, whose listeners update dragOffset, lineEnd and expandedOffset and request a reload
 * after an expand. The helper listener classes write straight into the package-private fields, and
 * controller listeners are added on attach and removed on detach.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.channels.ChannelAdapter;
import welbebex.cord.channels.ChannelEventListener;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.channels.ChannelRecyclerView;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.util2.MathUtils;

public class SwipeSuggestView extends NavBarContainer
        implements ConversationCallbacks {
    /**
     * barAnimDirection is 1 while the run from hideSuggestBar is active, -1 while the run from
     * showSuggestBar is active, and 0 when idle.
     */
    boolean barAnimating = false;
    int barAnimDirection = 0;
    private ValueAnimator barAnimator;

    /**
     * swipeAnimator returns dragOffset to 0 and is nulled when it ends; expandAnimator moves
     * expandedOffset and is nulled by ExpandEndListener.
     */
    ValueAnimator swipeAnimator, expandAnimator;
    /**
     * swiping covers the life of swipeAnimator. expanding is set by expand() and cleared only when
     * the return animation ends, so expand starts at most once per pull.
     */
    boolean swiping = false, expanding = false;
    /**
     * All values are in pixels. lineEnd and expandedOffset are the bottom and top of the line
     * drawn in onDraw; triggerDistance is recomputed on every touch event.
     */
    float triggerDistance, dragOffset, lineEnd, expandedOffset;

    private Paint bgPaint;
    /**
     * down* hold where the gesture began, for the total offset; last* hold the previous event, for
     * the per-move delta.
     */
    private float downX, downY, lastX, lastY;
    private float touchSlop;
    Paint linePaint;

    ChannelRecyclerView channelList;
    ChannelAdapter adapter;

    private LinearLayoutManager layoutManager;

    DialerPadManager dialerPadController;
    private ColorPickerModel colorController;
    ChannelManager channelDataController;

    ActionButton suggestButton;
    /**
     * Set to 0 or 1 by the bar animation listeners when their runs end.
     */
    int barState = 0;

  /**
   * Both listeners are built once, so the same instances are added in registerListeners and
   * removed in unregisterListeners.
   */
  private ColorPickerListener navbarColorListener;
  private ChannelEventListener channelListener;

    public SwipeSuggestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
      navbarColorListener = new ColorChangeListener2( this );
      channelListener = new ChannelDataListener( this );

        setFocusable( true );
        setFocusableInTouchMode( true );
        setNavbarType(9);
        channelList = new welbebex.cord.channels.ChannelRecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        channelList.setLayoutManager(layoutManager);
        adapter = new welbebex.cord.channels.ChannelAdapter(context);
        channelList.setAdapter(adapter);
        // Shared controllers are fetched from the application by string key and cast to their
        // types.
        dialerPadController = (DialerPadManager)
                CordApplication.getController("dialerPadApplicationController");
        colorController = (ColorPickerModel)
                CordApplication.getController("colorController");
        channelDataController = (ChannelManager)
                CordApplication.getController("channelDataController");

        // The list is added before the button, so the button draws on top of it.
        addView(channelList);
        adapter.setListener(new ChannelSelectListener(this));
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(getResources().getColor(R.color.window_bg_color));
        suggestButton = new ActionButton(context);
        suggestButton.setText("Suggest Channel");
        suggestButton.setOnClickListener(new SuggestClickListener(this));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // Moves shorter than the system touch slop are not treated as drags.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Starts the line top four units down; the first moves of a pull blend it toward
        // triggerDistance.
        expandedOffset = ViewDimens.getCircleUnitWidth() * 4;
        // The stroke is 2 density-independent pixels, converted to screen pixels.
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        addView(suggestButton);
        // A ViewGroup skips onDraw unless this flag is cleared, and the pull line is drawn there.
        setWillNotDraw(false);
    }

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

    public SwipeSuggestView(Context context) {
        this(context, null);
    }

    public SwipeSuggestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // For example, a unit of 100 and an inset of 24 give a triggerDistance of 136.
        triggerDistance = ViewDimens.getCircleUnitWidth() + ViewDimens.getStatusBarInset() * 1.5f;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling also runs DragEndListener.onAnimationEnd, which clears swiping and
                // expanding before the new gesture starts.
                if (swiping) {
                    swipeAnimator.cancel();
                }
                downY = lastY = ev.getY();
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            // Any release animates back, even with dragOffset 0, which gives a zero-length
            // animation.
            case MotionEvent.ACTION_UP:
                animateBack();
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetY = ev.getY() - downY;
                float offsetX = ev.getX() - downX;
                lastX = ev.getX();
                lastY = ev.getY();
                // take over downward drags while the list is at its top, or while it is pulled down
                LinearLayoutManager manager = (LinearLayoutManager) channelList.getLayoutManager();
                if (manager.findFirstCompletelyVisibleItemPosition() == 0 && Math.abs(offsetY) > touchSlop
                        && Math.abs( offsetY ) > Math.abs( offsetX ) && offsetY > 0 ) {
                    // Returning true routes the rest of the gesture to onTouchEvent.
                    return true;
                } else if ( channelList.getTranslationY() != 0 ) {
                  return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        triggerDistance = ViewDimens.getCircleUnitWidth() + ViewDimens.getStatusBarInset() * 1.5f;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (swiping) {
                    swipeAnimator.cancel();
                }
                downY = lastY = ev.getY();
                downX = lastX = ev.getX();
                // Consuming DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                animateBack();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is the change since the previous event; offsetY is the distance from
                // where the finger went down.
                float deltaY = ev.getY() - lastY;
                float offsetY = ev.getY() - downY;
                lastX = ev.getX();
                lastY = ev.getY();
                LinearLayoutManager manager = (LinearLayoutManager) channelList.getLayoutManager();
                // There is no direction test here, so upward moves shrink dragOffset down to a
                // floor of 0.
                if (manager.findFirstCompletelyVisibleItemPosition() == 0 && Math.abs(offsetY) > touchSlop) {
                    // The target is clamped to between 0 and two units; for example, dragOffset
                    // 190 plus deltaY 30 with a unit of 100 clamps to 200 before the blend.
                    dragOffset = MathUtils.lerp(dragOffset,
                            Math.max(0, Math.min(ViewDimens.getCircleUnitWidth() * 2, deltaY + dragOffset)),
                            0.6f
                    );
                    setListTranslation(dragOffset);
                    if (!expanding && dragOffset > ViewDimens.getCircleUnitWidth()) {
                        expand();
                    } else if (!expanding) {
                        // Before an expand, the line top keeps sliding from its starting four
                        // units toward triggerDistance.
                        expandedOffset = MathUtils.lerp(expandedOffset, triggerDistance, 0.6f);
                    }
                    // With triggerDistance 136 and an inset of 24, lineEnd is dragOffset + 124.
                    lineEnd = dragOffset + triggerDistance - ViewDimens.getStatusBarInset() * 0.5f;
                    invalidate();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Package-private so DragUpdateListener can move the list on each frame.
     */
    void setListTranslation(float translation) {
        channelList.setTranslationY(translation);
    }

    public void animateBack() {
        if (swiping) {
            swipeAnimator.cancel();
        }
        swipeAnimator = ValueAnimator.ofFloat(dragOffset, 0f);
        // The duration scales with the distance left: dragOffset 100 with a unit of 100 gives 0.5
        // × 750 = 375 ms, and the clamp limit of two units gives the full 750 ms.
        float durationModifier = dragOffset / (2 * ViewDimens.getCircleUnitWidth());
        swipeAnimator.setDuration((long) (750 * durationModifier));
        swipeAnimator.setInterpolator(new DecelerateInterpolator(2));
        swipeAnimator.addUpdateListener(new DragUpdateListener(this));
        swipeAnimator.addListener(new DragEndListener(this));
        swipeAnimator.start();
    }

    public void expand() {
        if (!expanding) {
            expanding = true;
            // Runs the line top to one unit plus an inset on phones (124 with 100 and 24), or to 0
            // on tablets, over 300 ms.
            expandAnimator = ValueAnimator.ofFloat(expandedOffset,
                    CordApplication.isTablet ?
                    0 : ViewDimens.getCircleUnitWidth() + ViewDimens.getStatusBarInset());
            expandAnimator.setDuration(300L);
            expandAnimator.setInterpolator(new AccelerateInterpolator(2));
            expandAnimator.addUpdateListener(new ExpandUpdateListener(this));
            expandAnimator.addListener(new ExpandEndListener(this));
            expandAnimator.start();
        }
    }

    /**
     * Called by DragEndListener when the return animation starts after an expand.
     */
    final void notifyChannelDataChanged() {
        channelDataController.loadUserChannels();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // By default the list starts below the nav bar plus the inset, for example 124; it starts
        // at 0 when the nav bar is GONE.
        float padding = getCircleUnitWidth() + ViewDimens.getStatusBarInset();
        if ( getNavBar().getVisibility() == View.GONE ) {
            padding = 0;
        }
        if ( CordApplication.isTablet ) {
          NavBar navBar = getNavBar();
          if ( navBar != null ) {
            // On tablets, the list starts below the nav bar's refresh stroke width instead.
            padding = navBar.getRefreshStrokeWidth();
            navBar.layout( 0, 0, getWidth(), (int) getCircleUnitWidth() );
          }
        } else {
          getNavBar().layout( 0, 0, getWidth(), (int) getCircleUnitWidth() );
        }
        channelList.layout(
                0,
                (int) (padding),
                getWidth(),
                getHeight()
        );
        // The button is placed just past the bottom edge; only its translation moves it into or
        // out of the view.
        suggestButton.layout(
                0,
                getHeight(),
                getWidth(),
                getHeight() + suggestButton.getMeasuredHeight()
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strict comparison hides the line whenever lineEnd is at or above expandedOffset.
        if (lineEnd > expandedOffset) {
            canvas.drawLine(getWidth() / 2, expandedOffset, getWidth() / 2, lineEnd, linePaint);
        }
    }

    final void hideSuggestBar() {
        // A call during the opposite run cancels it; cancel delivers onAnimationEnd, which clears
        // barAnimating so the run below starts. A call during a run in the same direction does
        // nothing.
        if (barAnimating && barAnimDirection == -1) {
            barAnimator.cancel();
        }
        if (!barAnimating) {
            // Starting from the current translation lets a reversed run continue from where the
            // button is now.
            barAnimator = ValueAnimator.ofFloat(
                    suggestButton.getTranslationY(), -suggestButton.getMeasuredHeight()
            );
            barAnimator.setDuration(175L);
            barAnimator.addListener(new BarShowListener(this));
            barAnimator.addUpdateListener(new BarDragUpdateListener(this));
            barAnimator.start();
        }
    }

    final void showSuggestBar() {
        if (barAnimating && barAnimDirection == 1) {
            barAnimator.cancel();
        }
        if (!barAnimating) {
            // Runs back to translation 0, again starting from wherever the button currently sits.
            barAnimator = ValueAnimator.ofFloat(suggestButton.getTranslationY(), 0);
            barAnimator.setDuration(175L);
            barAnimator.addListener(new BarHideListener(this));
            barAnimator.addUpdateListener(new BarShowUpdateListener(this));
            barAnimator.start();
        }
    }

    @Override
    public void refresh() {
        // Either controller may be absent when this is called, so each is checked before use.
        if ( colorController != null ) {
          setNavbarColor( colorController.getColor() );
        }
      if ( channelDataController != null ) {
        channelDataController.loadUserChannels();
      }
    }
    public void registerListeners() {
          colorController.addListener(navbarColorListener);
          channelDataController.addListener(channelListener);
    }
    public void unregisterListeners() {
      colorController.removeListener(navbarColorListener);
      channelDataController.removeListener(channelListener);
    }
}
