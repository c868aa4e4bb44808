package welbebex.cord.ui.feed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import welbebex.cord.CordApplication;
import welbebex.cord.messagecache.ActivityEventAdapter;
import welbebex.cord.messagecache.MessageCacheListener;
import welbebex.cord.messagecache.MessageCacheManager;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ConversationCallbacks;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.ScrollAwareListView;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.MathUtils;

/**
 * Hosts the feed list under the nav bar; pulling down at the top of the list drags the list and
 * draws a vertical line, and dragging far enough triggers a reload.
 */
public class FeedPanelView extends NavBarContainer implements ConversationCallbacks {

    ScrollAwareListView feedView; // List of feed items below the nav bar
    ActivityEventAdapter feedAdapter; // Adapter holding the feed events
    EmptyStateView emptyHeader; // Header for when the feed has no items
    Paint linePaint; // Paint for the line drawn while dragging
    ValueAnimator collapseAnimator; // Slides the content back up when dragging stops
    ValueAnimator expandAnimator; // Moves the line start after dragging far enough
    boolean animating = false;
    boolean expanded = false;

    private ColorPickerListener navbarColorListener = new NavbarColorListener(this); // Change the color of the navbar when it's set
    private MessageCacheListener feedListener = new FeedListener(this); // Listens for a feed to load
    private ColorPickerModel colorController; // Controller for the navbar color
    private MessageCacheManager socialActivityController; // Controller for fetching events for the feed

    private float downY; // Where you first touched down so you can tell if you have passed the slop
    private float lastY; // Where you touched last so you can move up and down
    private float lastX; // Same as above, horizontally
    private float downX; // Same as above, horizontally
    private float touchSlop; // Distance after which you are dragging
    float dragOffset; // Current offset to apply on drag
    float restPosition; // Where the line comes to rest
    float contentEdge; // Where the drawn line ends
    float lineStart; // Where the drawn line starts

    public FeedPanelView(Context context) {
        this(context, null);
    }

    public FeedPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        colorController = (ColorPickerModel) CordApplication.getController("colorController");
        setNavbarColor(colorController.getColor());

        // Setup the view
        feedView = new ScrollAwareListView(context);
        addView(feedView);

        feedAdapter = new ActivityEventAdapter();
        feedView.setAdapter(feedAdapter);

        socialActivityController = (MessageCacheManager) CordApplication.getController("socialActivityController");

        // Paint for the line behind the feed
        linePaint = new Paint();
        linePaint.setAntiAlias(true);

        // Touch slop is scaled for the display, so drag thresholds are in pixels.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        emptyHeader = new EmptyStateView(getContext());

        // Initial line start is four circle units down; it is moved toward restPosition while
        // dragging.
        lineStart = ViewDimens.getCircleUnitWidth() * 4;
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);

        // Needed so onDraw runs for this container and the drag line is painted.
        setWillNotDraw(false);
    }

    // Layout
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float navBarHeight = getCircleUnitWidth();
        getNavBar().layout(0, top, getMeasuredWidth(), (int) (top + navBarHeight));
        // The list starts below the nav bar plus the status bar inset and fills the rest of the
        // height.
        feedView.layout(0, (int) (navBarHeight + ViewDimens.getStatusBarInset()), getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is drawn only while its end lies below its start, so nothing shows at rest.
        if (contentEdge > lineStart)
            canvas.drawLine(getWidth() / 2, lineStart, getWidth() / 2, contentEdge, linePaint);
    }

    /* DRAGGING */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running snap-back so the list can be grabbed
                // mid-animation.
                if (animating)
                    collapseAnimator.cancel();
                downY = lastY = event.getY();
                downX = lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dragDelta = event.getY() - downY;
                float xDelta = event.getX() - downX;

                lastX = event.getX();
                lastY = event.getY();

                // If the list is at the top and we pass the touch slop.
                if (((feedView.canIntercept() && Math.abs(dragDelta) > touchSlop && Math.abs(dragDelta) > Math.abs(xDelta)
                        && dragDelta > 0) || feedView.getTranslationY() !=0 )) {
                    intercept = true;
                }
                break;

            case MotionEvent.ACTION_CANCEL: // Fall through intentional
            case MotionEvent.ACTION_UP:
                // Releasing or cancelling always starts the snap-back animation, even with no drag
                // offset.
                snapBack();
        }
        return intercept ? intercept : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // restPosition is recomputed on every touch event: one circle unit plus one and a half
        // status bar insets.
        restPosition = ViewDimens.getCircleUnitWidth() + ViewDimens.getStatusBarInset() * 1.5f;

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animating)
                    collapseAnimator.cancel();
                downY = lastY = event.getY();
                downX = lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float yDelta = event.getY() - lastY;
                float dragDelta = event.getY() - downY;

                lastX = event.getX();
                lastY = event.getY();

                if (feedView.canIntercept() && Math.abs(dragDelta) > touchSlop) {
                    // The target offset is clamped to 0..two circle units and the current offset
                    // moves 60% of the way there each move, which damps the drag; from 0 with a
                    // 50px step the offset becomes 30.
                    dragOffset = MathUtils.lerp(dragOffset, Math.max(0, Math.min(ViewDimens.getCircleUnitWidth() * 2,
                            yDelta + dragOffset)), 0.6f);

                    setFeedOffset(dragOffset);

                    // Passing one circle unit of offset starts the expand animation once per drag.
                    if (!expanded && dragOffset > ViewDimens.getCircleUnitWidth()) {
                        expand();
                    } else if (!expanded) {
                        lineStart = MathUtils.lerp(lineStart, restPosition, 0.6f);
                    }

                    // The line end follows the list offset, half a status bar inset above
                    // restPosition plus the offset.
                    contentEdge = dragOffset + restPosition - (float) ViewDimens.getStatusBarInset() * 0.5f;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL: // Fall through intentional
            case MotionEvent.ACTION_UP:
                snapBack();
        }
        return super.onTouchEvent(event);
    }

    void setFeedOffset(float offset) {
        feedView.setTranslationY(offset);
    }

    /**
     * Animates the drag offset back to zero; any running collapse is cancelled first.
     */
    public void snapBack() {
        if (animating) collapseAnimator.cancel();
        collapseAnimator = ValueAnimator.ofFloat(dragOffset, 0.0f);

        // Calculate duration (fraction) and set it
        float fraction = dragOffset / (ViewDimens.getCircleUnitWidth() * 2);
        collapseAnimator.setDuration((long) (750 * fraction));
        collapseAnimator.setInterpolator(new DecelerateInterpolator(2));
        collapseAnimator.addUpdateListener(new DragUpdateListener(this));

        collapseAnimator.addListener(new DragAnimatorListener(this));

        collapseAnimator.start();
    }

    // Notifies the social activity controller to reload the activity list
    final void reloadActivity() {
        socialActivityController.fetchEvents();
    }

    /**
     * Slides the line start up, to 0 on tablets or below the nav bar and status bar elsewhere, and
     * marks the panel expanded so the next snap-back reloads.
     */
    public void expand() {
        if (!expanded) {
            expanded = true;
            expandAnimator = ValueAnimator.ofFloat(lineStart,
                    CordApplication.isTablet
                            ? 0
                            : ViewDimens.getCircleUnitWidth()
                            + ViewDimens.getStatusBarInset());
            expandAnimator.setDuration(300);
            expandAnimator.setInterpolator(new AccelerateInterpolator(2));
            expandAnimator.addUpdateListener(new SlideUpdateListener(this));
            expandAnimator.addListener(new SlideAnimatorListener(this));
            expandAnimator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are registered only while attached, so a detached panel gets no color or feed
        // callbacks.
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    @Override
    public void refresh() {
        if (colorController != null) {
            setNavbarColor(colorController.getColor());
        }
    }

    public void registerListeners() {
        colorController.addListener(navbarColorListener);
        socialActivityController.addListener(feedListener);
    }

    public void unregisterListeners() {
        colorController.removeListener(navbarColorListener);
        socialActivityController.removeListener(feedListener);
    }
}
