/*
 * Shows a grid of channels below a nav bar and lets the user pull the grid down to start a
 * favorites sync, drawing a vertical line that grows with the pull. The touch handlers move the
 * grid by pullOffset, call expand once the pull passes one circle unit, and call snapBack on
 * release or cancel, which animates the offset back to zero. The listener classes in this package
 * read and write its package-private fields (pullOffset, lineStart, lineEnd, expanding,
 * snapBackRunning and the controllers) to run the animations and update the nav bar.
 * registerListeners adds the color, sync and chat listeners to their controllers, and
 * unregisterListeners removes the same three objects.
 */
package welbebex.cord.ui.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.channels.ChannelAdapter2;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.MessageManager2;
import welbebex.cord.messaging.SyncObserverAdapter;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.ui.ChatListener;
import welbebex.cord.ui.ChatListenerRegistry;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ConversationCallbacks;
import welbebex.cord.ui.HumanScrollRecyclerView;
import welbebex.cord.ui.NavBar;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.MathUtils;

public class AnimatedView extends NavBarContainer implements ConversationCallbacks {
    private HumanScrollRecyclerView recyclerView;
    private final android.support.v7.widget.GridLayoutManager layoutManager;
    private SyncObserverAdapter syncObserver;
    private ChatListener chatListener;
    private ColorPickerListener colorListener;
    /**
     * Platform touch slop in pixels. Vertical movement from the down point must exceed it before a
     * drag counts as a pull.
     */
    private float touchSlop;
    /**
     * Position of the last ACTION_DOWN, used for total drag distance.
     */
    private float downX;
    private float downY;
    /**
     * Position of the previous event. onTouchEvent uses it for the movement since the last event.
     */
    private float lastTouchX;
    private float lastTouchY;
    ChannelAdapter2 channelAdapter;
    /**
     * Current downward translation of the grid in pixels. During a drag it is kept between 0 and
     * two circle units, and snapBack animates it back to 0.
     */
    float pullOffset;
    /**
     * Set while expand runs; ExpandAnimatorListener sets it back to null when the animation ends.
     */
    ValueAnimator expandAnimator;
    /**
     * Y position where both ends of the line rest when no pull is active.
     */
    float restOffset;
    ValueAnimator snapBackAnimator;
    private Paint linePaint;
    /**
     * Top and bottom y of the vertical line that onDraw draws at the horizontal centre.
     */
    float lineStart;
    float lineEnd;
    private float density;
    /**
     * Set to true by SnapBackAnimatorListener when a snap back starts and to false when it ends.
     * Touch-down checks it before cancelling.
     */
    boolean snapBackRunning = false;
    /**
     * True from expand until a snap back ends. It keeps expand from starting twice, changes how
     * the line end is placed, and makes the next snap back start a sync.
     */
    boolean expanding = false;
    private MessageManager2 favoritesDataController;
    CurrentUserController currentUserController;
    WearMessageSender messagesController;
    DialerPadManager dialerPadController;
    ContactsManager contactsController;
    ChannelManager channelDataController;
    AudioPlayerController audioPlayerController;
    private ColorPickerModel colorController;
    private ChatListenerRegistry faceViewController;

    public AnimatedView(Context context) {
        this(context, null);
    }

    public AnimatedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final NavBar navbar = getNavBar();
        addHorizontalShadow();
        // Each controller is looked up in the CordApplication registry by a string key and cast. A
        // key that maps to another type fails here with a ClassCastException.
        faceViewController = (ChatListenerRegistry) CordApplication.getController("faceViewController");
        favoritesDataController = (MessageManager2) CordApplication.getController("favoritesDataController");
        currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        audioPlayerController = (AudioPlayerController) CordApplication.getController("audioPlayerController");
        contactsController = (ContactsManager) CordApplication.getController("contactsController");
        messagesController = (WearMessageSender) CordApplication.getController("messagesController");
        channelDataController = (ChannelManager) CordApplication.getController("channelDataController");
        colorController = (ColorPickerModel) CordApplication.getController("colorController");
        setNavbarType(10);

        // The nav bar colour comes from the user's level only when a current user exists.
        if (currentUserController.getCurrentUser() != null) {
            setNavbarColor(currentUserController.getCurrentUser().getLevel());
        }

        navbar.showBackButton();
        navbar.setThreadButtonOnClickListener(new ThreadButtonListener(this));
        setBackgroundColor(getResources().getColor(R.color.window_bg_color));
        recyclerView = new HumanScrollRecyclerView(context);
        // The span count equals the dialer column count. AnimatedViewSpanLookup makes the first
        // and last items span the whole row.
        layoutManager = new AnimatedViewLayoutManager(this, context, ViewDimens.getDialerColumnCount());
        layoutManager.setSpanSizeLookup(new AnimatedViewSpanLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        channelAdapter = new ChannelAdapter2();
        channelAdapter.setPageType2(4);
        channelAdapter.setInChannel2(false);
        recyclerView.setAdapter(channelAdapter);
        addView(recyclerView);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Density converts dp to pixels. The line stroke below is 2 dp wide.
        density = metrics.density;
        linePaint = new Paint();
        linePaint.setColor(currentUserController.getUserColor());
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2f * density);
        // All three line positions start at the rest position. On a phone with circle unit 100,
        // total width 120 and medium width 80, this gives 100 + (120 - 80) / 2 = 120. On a tablet
        // the leading unit is dropped, giving 20.
        restOffset = lineStart = lineEnd = (CordApplication.isTablet ? 0 : ViewDimens.getCircleUnitWidth()) + (ViewDimens.getCircleTotalWidth() - ViewDimens.getMediumCircleWidth()) / 2;
        // A ViewGroup skips onDraw by default. Without this call the pull line would never be
        // painted.
        setWillNotDraw(false);
        syncObserver = new AnimatedViewSyncObserver(this);
        chatListener = new AnimatedViewChatListener(this);
        colorListener = new AnimatedViewColorListener(this);
        getNavBar().setForwardButtonOnClickListener(new ForwardButtonListener(this));
        getNavBar().setFavoriteButtonOnClickListener(new FavoriteButtonListener(this));
    }

    /**
     * Decides when this container takes the gesture away from the grid. With slop 8, a down at y
     * 100 and a move to y 112 with 3 px sideways, the drag is downward, longer than the slop and
     * more vertical than horizontal. If the grid also shows item 0 fully, the method returns true.
     * Once the grid is translated, every move is taken. Up and cancel start a snap back. All other
     * cases go to the superclass.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        switch(evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (snapBackRunning) {
                    snapBackAnimator.cancel();
                }
                downX = evt.getX();
                downY = evt.getY();
                lastTouchX = downX;
                lastTouchY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = evt.getY() - downY;
                float deltaX = evt.getX() - downX;
                lastTouchX = evt.getX();
                lastTouchY = evt.getY();
                // take over a downward pull at the top of the list, or while the list is already pulled
                if ((!isOnscreenHorizontal() || layoutManager.findFirstCompletelyVisibleItemPosition() != 0 || Math.abs(deltaY) <= touchSlop || Math.abs(deltaY) <= Math.abs(deltaX) || deltaY <= 0)
                        && recyclerView.getTranslationY() == 0) break;
                return true;
            case MotionEvent.ACTION_UP:
                snapBack();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapBack();
                break;
        }
        return super.onInterceptTouchEvent(evt);
    }



    /**
     * Returning true on ACTION_DOWN keeps later events of the gesture coming here. On a move, the
     * slop check uses the distance from the down point, while the pull offset grows by the
     * movement since the last event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        switch(evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (snapBackRunning) {
                    snapBackAnimator.cancel();
                }
                downX = evt.getX();
                downY = evt.getY();
                lastTouchX = downX;
                lastTouchY = downY;
                return true;
            case MotionEvent.ACTION_UP:
                snapBack();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = evt.getY() - lastTouchY;
                float deltaX = evt.getX() - lastTouchX;
                float totalDeltaY = evt.getY() - downY;
                float totalDeltaX = evt.getX() - downX;
                lastTouchX = evt.getX();
                lastTouchY = evt.getY();
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (Math.abs(totalDeltaY) > touchSlop) {
                        // The target is the old offset plus this event's movement, kept between 0
                        // and two circle units, and MathUtils.lerp blends it with the old offset
                        // at 0.6. With unit 100, offset 150 and an 80 px move, the target is
                        // capped at 200.
                        pullOffset = MathUtils.lerp(pullOffset, Math.max(0, Math.min(2*getCircleUnitWidth(), deltaY + pullOffset)), 0.6f);
                        setPullTranslation(pullOffset);
                        // Passing one circle unit starts expand, and the expanding flag stops it
                        // from starting twice. Before that point lineStart eases back toward the
                        // rest position.
                        if (!expanding && pullOffset > getCircleUnitWidth()) {
                            expand();
                        } else if (!expanding) {
                            lineStart = MathUtils.lerp(lineStart, restOffset, 0.6f);
                        }
                        // The line's bottom follows the pull, so the line lengthens by pullOffset
                        // below the rest position.
                        lineEnd = restOffset + pullOffset;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                snapBack();
                break;
        }
        return super.onTouchEvent(evt);
    }

    /**
     * Animates from the current lineStart to the top target over 300 ms with an accelerating
     * curve. The target is 0 on tablets and one circle unit on phones. AnimatorInvalidator listens
     * for updates and ExpandAnimatorListener listens for the end. The expanding flag stays true
     * until a snap back ends.
     */
    public void expand() {
        if (!expanding) {
            expanding = true;
            expandAnimator = ValueAnimator.ofFloat(lineStart, CordApplication.isTablet ? 0 : getCircleUnitWidth());
            expandAnimator.setDuration(300);
            expandAnimator.setInterpolator(new AccelerateInterpolator(2f));
            expandAnimator.addUpdateListener(new AnimatorInvalidator(this));
            expandAnimator.addListener(new ExpandAnimatorListener(this));
            expandAnimator.start();
        }
    }

    /**
     * Duration scales with how far the grid is pulled. With unit 100 and pullOffset 100, t is 0.5
     * and the duration is 375 ms; with no pull it is 0 ms. It runs on every release, so
     * SnapBackAnimatorListener always resets the line and flags. Any snap back already running is
     * cancelled first.
     */
    public void snapBack() {
        if (snapBackRunning) snapBackAnimator.cancel();
        snapBackAnimator = ValueAnimator.ofFloat(pullOffset, 0);
        float t = pullOffset / (2 * getCircleUnitWidth());
        snapBackAnimator.setDuration((long)(750f * t));
        snapBackAnimator.setInterpolator(new DecelerateInterpolator(2f));
        snapBackAnimator.addUpdateListener(new SnapBackUpdateListener(this));
        snapBackAnimator.addListener(new SnapBackAnimatorListener(this));
        snapBackAnimator.start();
    }


    /**
     * Only the grid moves. The nav bar, laid out separately, stays in place.
     */
    void setPullTranslation(float offset) {
        recyclerView.setTranslationY(offset);
    }

    /**
     * SnapBackAnimatorListener calls this when a snap back starts after expand has run.
     */
    final void syncFavorites() {
        favoritesDataController.startSync();
    }

    /**
     * onDraw runs before the children are drawn, so the line lies under the grid and shows in the
     * gap the pull opens.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y1 = lineStart;
        float x = getWidth() / 2;
        float y2 = lineEnd;
        canvas.drawLine(x, y1, x, y2, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The nav bar takes the top strip, which is one circle unit high on phones. On tablets it uses
     * the nav bar's own refresh stroke width, falling back to one circle unit when there is no nav
     * bar. The grid fills the rest and is centred horizontally: with width 1080, screenWidth 300
     * and 3 columns, the grid is 900 wide and starts at 90.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        float refreshStrokeWidth = ViewDimens.getCircleUnitWidth();
        if (CordApplication.isTablet) {
            NavBar navBar = getNavBar();
            if (navBar != null) {
                refreshStrokeWidth = navBar.getRefreshStrokeWidth();
                navBar.layout(left, top, right, (int)(top + refreshStrokeWidth));
            }
        } else {
            getNavBar().layout(0, top, getMeasuredWidth(), (int)(top + refreshStrokeWidth));
        }
        int gridOffset = (getWidth() - ViewDimens.screenWidth * ViewDimens.getDialerColumnCount()) / 2;
        recyclerView.layout(gridOffset, (int)refreshStrokeWidth, gridOffset + ViewDimens.screenWidth * ViewDimens.getDialerColumnCount(), getHeight());
        layoutHorizontalShadow(getWidth());
    }

    @Override
    public void refresh() {

    }

    public void registerListeners() {
        colorController.addListener(colorListener);
        favoritesDataController.addListener(syncObserver);
        faceViewController.addListener(chatListener);
    }

    public void unregisterListeners() {
        colorController.removeListener(colorListener);
        favoritesDataController.removeListener(syncObserver);
        faceViewController.removeListener(chatListener);
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * The adapter is only reset when one exists.
     */
    public void resetChannels() {
        if (channelAdapter != null) {
            channelAdapter.reset();
        }
    }
}
