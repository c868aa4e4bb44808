/*
 * Hosts a conversation screen inside a nav bar container: a header pager with a tab strip, a grid
 * of messages, and a vertical separator line in the channel's color. The constructor builds the
 * views and fetches shared controllers by name. Touches are intercepted when the list is at its
 * top and the user drags down. The drag sets pullOffset, translates the list and stretches the
 * line, and passing one circle unit starts the expand animation. Releasing animates the offset
 * back to zero, and the channel data is reloaded if the line had expanded.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.channels.Channel;
import welbebex.cord.channels.ChannelAdapter2;
import welbebex.cord.channels.ChannelEventListener;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;
import welbebex.cord.util2.MathUtils;

/**
 * A view for managing a message conversation.
 */
public class ConversationView extends NavBarContainer implements ConversationCallbacks {

    /**
     * The associated message list
     */
    HumanScrollRecyclerView messageList;

    /**
     * The header pager
     */
    HeaderPager headerPager;

    /**
     * The tab strip for the view pager
     */
    PagerTabStrip tabStrip;

    /**
     * Layout manager for messages.
     */
    final android.support.v7.widget.GridLayoutManager messageLayoutManager;

    /**
     * Adapter for message items
     */
    ChannelAdapter2 messageAdapter;

    /**
     * Adapter for header views
     */
    private ChannelPagerAdapter headerAdapter;

    /**
     * Controller for dialer presses
     */
    DialerPadManager dialerPadController;

    /**
     * Controller for face views
     */
    private ChatListenerRegistry faceController;

    /**
     * Controller for audio playback
     */
    AudioPlayerController audioController;

    /**
     * Controller for messages
     */
    WearMessageSender messagesController;

    /**
     * Controller for colors
     */
    private ColorPickerModel colorController;

    /**
     * Controller for channel data
     */
    ChannelManager channelController;

    /**
     * Supplies conversationSource, and is read only in the constructor.
     */
    private CurrentUserController userController;

    /**
     * Data of the current user
     */
    UserData conversationSource;

    /**
     * Any currently executing reset animator
     */
    ValueAnimator resetAnimator;

    /**
     * Any currently executing expand animator
     */
    ValueAnimator expandAnimator;

    /**
     * Whether the reset animator is running
     */
    boolean resetRunning = false;

    private int pendingMode = 0;

    /**
     * Touch slop threshold
     */
    private float touchSlop;

    /**
     * Position of the ACTION_DOWN event. Total drag is measured from here and compared against the
     * touch slop.
     */
    private float downX;
    /**
     * Position of the previous MOVE event. onTouchEvent takes per-event deltas from these values
     * and adds them to pullOffset.
     */
    private float lastX;
    private float lastY;
    private float downY;
    /**
     * The offset to which the block is pulled down
     */
    float pullOffset;

    /**
     * Paint for the line separator
     */
    Paint linePaint;

    /**
     * The start position of the line separator
     */
    float linePosition;

    /**
     * The end position of the line separator
     */
    float targetPosition;

    /**
     * The position of line if not expanded
     */
    float restPosition;

    /**
     * Whether the state has expanded
     */
    boolean expanded = false;

    /**
     * The density of the screen
     */
    private float density;

    /**
     * The listener for dialer pad events
     */
    private DialerPadListener dialerPadListener = new ConversationPadListener(this);

    /**
     * Listens for face view changes
     */
    private ChatListener pageListener = new PageSelectionListener(this);

    /**
     * Listens for channel events
     */
    private ChannelEventListener eventListener = new ConversationEventListener(this);

    /**
     * Reapplies the current channel's color and description to the nav bar and separator line,
     * then reloads the channel data. When no channel is current, nothing happens. Unlike
     * onChannelChanged, it leaves the tab strip color and list visibility alone.
     */
    @Override
    public void refresh() {
        if(channelController.getCurrentChannel()!=null) {

            Channel channel = channelController.getCurrentChannel();

            if (!TextUtils.isEmpty(channel.getId())) {
                int intColor = BitmapUtils.parseColor(channel.getId());
                setNavbarColor(intColor);
                linePaint.setColor(intColor);
            }

            if (!TextUtils.isEmpty(channel.getDescription())) {
                setNavbarText(channel.getDescription());
            }

            channelController.reloadChannelData();
        }
    }

    @Override
    public void onSlideOutStart() {

        // Sets the slide flags on the dialer pad's second secondary button, whose active flag
        // onSlideOutEnd later clears.
        dialerPadController.getSecondSecondaryButton().slideOutStarted = true;
    }
    @Override
    public void onSlideInStart(){

        dialerPadController.getSecondSecondaryButton().slideInStarted = true;
    }

    @Override
    public void onSlideOutEnd(){
        super.onSlideOutEnd();
        dialerPadController.getSecondSecondaryButton().active = false;
        // Off screen, the channel no longer takes the back key.
        dialerPadController.setOnHold(false);
    }

    @Override
    public void onSlideOutAnimated(ValueAnimator animator) {
        // Volume falls from 1.0 to 0.5 as the slide-out fraction goes from 0 to 1, for example
        // 0.75 at fraction 0.5. While the channel is refreshing, volume stays at 0.5. Pan is 1
        // minus the fraction.
        float volume = !channelController.isRefreshing() ? 1.0F - 0.5F * animator.getAnimatedFraction() : 0.5F;
        dialerPadController.notifyVolumeChanged(volume);
        dialerPadController.notifyPanChanged(1.0F - animator.getAnimatedFraction(), 0.0F);
    }

    @Override
    public void onSlideAnimated(ValueAnimator animator) {
        // Mirrors onSlideOutAnimated. Volume rises from 0.5 to 1.0 with the fraction (0.75 at 0.5)
        // unless the channel is refreshing, when it stays at 0.5. Pan equals the fraction.
        float volume = !channelController.isRefreshing() ? 0.5F + animator.getAnimatedFraction() * 0.5F : 0.5F;
        dialerPadController.notifyVolumeChanged(volume);
        dialerPadController.notifyPanChanged(animator.getAnimatedFraction(), 0.0F);
    }

    public ConversationView(Context context) {
        this(context, null);
    }

    public ConversationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Initialize the header
        headerAdapter = new ChannelPagerAdapter(context);
        headerPager = new HeaderPager(context);
        headerPager.addOnPageChangeListener(new PageScrollListener(this));
        // Keeps one page on each side of the current page alive.
        headerPager.setOffscreenPageLimit(1);
        headerPager.setAdapter(headerAdapter);

        tabStrip = new TabPaddingStrip(this, context);
        tabStrip.setDistributeEvenly(true);
        FontUtils.fillWidthWrapHeight(tabStrip);
        // Links the tab labels to the header pager's pages. The strip itself is added as a child
        // only at the end of the constructor, after the message list, so it is drawn above it.
        tabStrip.setViewPager(headerPager);
        addView(headerPager);

        // Configure the message list
        messageList = new HumanScrollRecyclerView(context);

        // Touch slop is scaled to the screen and decides when a drag counts as a pull. Density is
        // read here to scale the line stroke.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        density = metrics.density;

        // The grid has one span per dialer column. HeaderSpanLookup makes the first and last items
        // span every column.
        messageLayoutManager = new CanScrollLayoutManager(this, context, ViewDimens.getDialerColumnCount());
        messageLayoutManager.setSpanSizeLookup(new HeaderSpanLookup(this));
        messageList.setLayoutManager(messageLayoutManager);
        messageList.setItemAnimator(new ChannelItemAnimator());

        // Bind some controllers
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        faceController = (ChatListenerRegistry) CordApplication.getController("faceViewController");
        audioController = (AudioPlayerController) CordApplication.getController("audioPlayerController");
        colorController = (ColorPickerModel) CordApplication.getController("colorController");
        channelController = (ChannelManager) CordApplication.getController("channelDataController");
        userController = (CurrentUserController) CordApplication.getController("currentUserController");
        messagesController = (WearMessageSender) CordApplication.getController("messagesController");
        conversationSource = userController.getCurrentUser();

        // Must come after the controller lookup, because setChannelBackground asks
        // channelController for the pattern resource.
        setChannelBackground(0);

        messageAdapter = new ChannelAdapter2();
        messageAdapter.setMode(0);

        messageAdapter.registerAdapterDataObserver(new MessageItemObserver(this));

        messageAdapter.setPageType2(1);
        messageList.setAdapter(messageAdapter);
        addView(messageList);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // Stroke width is 2 dp in pixels, for example 6 px at density 3.
        linePaint.setStrokeWidth(2 * density);

        // ViewGroups skip onDraw by default. Clearing this flag lets onDraw paint the separator
        // line.
        setWillNotDraw(false);
        // The line rests one circle unit down, plus half the gap between a full circle and a
        // medium circle. Start and end both begin here, so the drawn line has zero length.
        restPosition = ViewDimens.getCircleUnitWidth() + (ViewDimens.getCircleTotalWidth() - ViewDimens.getMediumCircleWidth()) / 2;
        targetPosition = restPosition;
        linePosition = restPosition;

        getNavBar().setNavbarType(8);
        getNavBar().showPlusButton();
        getNavBar().setPlusButtonDrawable(R.drawable.add_contact);
        getNavBar().setPlusButtonOnClickListener(new PlusButtonClickListener(this));
        getNavBar().setFavoriteButtonOnClickListener(new FavoriteClickListener(this));
        getNavBar().setDeleteButtonOnClickListener(new DeleteClickListener(this));
        getNavBar().setFlagButtonOnClickListener(new FlagClickListener(this));
        getNavBar().setForwardButtonOnClickListener(new ForwardClickListener(this));

        addView(tabStrip);
        addHorizontalShadow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a running reset. Cancel also fires onAnimationEnd, so
                // PullAnimatorListener clears expanded and puts both line ends back at
                // restPosition before the new drag.
                if (resetRunning) {
                    resetAnimator.cancel();
                }
                downY = ev.getY();

                downX = ev.getX();
                lastY = ev.getY();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                startResetAnimation();
                break;
            case MotionEvent.ACTION_CANCEL:
                startResetAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float relativeOffsetY = ev.getY() - downY;
                float relativeOffsetX = ev.getX() - downX;
                lastX = ev.getX();
                lastY = ev.getY();

                // While the list is still translated by a pull, this view takes every move.
                if(messageList.getTranslationY() != 0)
                    return true;
                else {

                    // Otherwise a move is taken from the list only when isOnscreenHorizontal()
                    // returns true, the first item is fully visible, and the drag since down is
                    // downward, mostly vertical and longer than the slop. For example, with slop
                    // 24, dx 5 and dy 30 is intercepted, but dy -30 is not.
                    if (isOnscreenHorizontal() && messageLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        if (Math.abs(relativeOffsetY) > touchSlop && Math.abs(relativeOffsetY) > Math.abs(relativeOffsetX) && relativeOffsetY > 0)
                            return true;
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (resetRunning) {
                    resetAnimator.cancel();
                }
                downY = ev.getY();
                downX = ev.getX();
                lastX = ev.getX();
                lastY = ev.getY();
                // Returning true on down claims the gesture, so the following move and up events
                // come to this view.
                return true;
            case MotionEvent.ACTION_UP:
                startResetAnimation();
                break;
            case MotionEvent.ACTION_CANCEL:
                startResetAnimation();
                break;
            case MotionEvent.ACTION_MOVE:

                // Per-event deltas come from the last* fields and total drag from the down*
                // fields. The totals are used only for the slop check.
                float relativeOffsetX = ev.getX() - lastX;
                float relativeOffsetY = ev.getY() - lastY;
                float totalRelativeOffsetY = ev.getY() - downY;
                float totalRelativeOffsetX = ev.getX() - downX;

                lastX = ev.getX();
                lastY = ev.getY();

                if (messageLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    // Only pull once the touch slop is exceeded
                    if (Math.abs(totalRelativeOffsetY) > touchSlop) {

                        // The candidate offset is the old offset plus the delta, clamped to 0..two
                        // circle units, then blended with the old value by MathUtils.lerp at 0.6.
                        // For example, with a 100 px circle unit, offset 180 plus delta 40 is
                        // clamped to 200 before blending.
                        pullOffset = MathUtils.lerp(pullOffset, Math.max(0, Math.min(getCircleUnitWidth() * 2, pullOffset + relativeOffsetY)), 0.6F);
                        setPullOffset(pullOffset);

                        // Passing one circle unit starts the expand animation, and only once,
                        // because expanded then stays true. Below that, the line's start eases
                        // back toward restPosition.
                        if (!expanded && pullOffset > getCircleUnitWidth()) {
                            startExpandAnimation();
                        } else if (!expanded) {
                            linePosition = MathUtils.lerp(linePosition, restPosition, 0.6F);
                        }
                        // The line's end follows the pull, so the drawn line lengthens as
                        // pullOffset grows.
                        targetPosition = restPosition + pullOffset;

                        invalidate();

                    }

                }

                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header pager gets the full width spec and an exact height: the last laid-out height
        // minus the status bar inset and one circle unit.
        headerPager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getHeight() - ViewDimens.getStatusBarInset() - ViewDimens.getCircleUnitWidth(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a vertical line at the horizontal center from linePosition to targetPosition. When
        // both equal restPosition, nothing visible is drawn.
        canvas.drawLine(getWidth() / 2, linePosition, getWidth() / 2, targetPosition, linePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // bottomTracking is the nav bar's bottom edge. The shadow also goes there when the tabs
        // are hidden.
        float bottomTracking = getCircleUnitWidth();

        // On tablets the nav bar height is its refresh stroke width and it uses the given bounds.
        // On phones it is one circle unit high and measured-width wide, starting at x 0.
        if (CordApplication.isTablet) {
            NavBar navBar = getNavBar();
            if (navBar != null) {

                bottomTracking = navBar.getRefreshStrokeWidth();
                navBar.layout(left, top, right, (int) (top + bottomTracking));
            }
        } else {
            getNavBar().layout(0, top, getMeasuredWidth(), (int) (top + bottomTracking));
        }

        if (tabStrip != null) {

            tabStrip.layout(0, ViewDimens.getCircleUnitWidth(), getWidth(), ViewDimens.getCircleUnitWidth() + tabStrip.getMeasuredHeight());
        }

        if (headerPager != null) {
            headerPager.layout(0, getCircleUnitWidth() +
                    tabStrip.getMeasuredHeight(), getWidth(), getHeight());
        }

        // Centers the list horizontally. Its width is screenWidth times the column count: for
        // example, a view width of 1200, screenWidth 300 and 3 columns give a width of 900 and meX
        // 150.
        int meX = (getWidth() - (ViewDimens.screenWidth * ViewDimens.getDialerColumnCount())) / 2;

        try {
            messageList.layout(meX, getCircleUnitWidth(), meX + (ViewDimens.screenWidth * ViewDimens.getDialerColumnCount()), getHeight());
        } catch (ArrayIndexOutOfBoundsException | IllegalStateException e) {
            messageAdapter.notifyDataSetChanged();
        }

        // The shadow sits under the tab strip when the strip is visible, otherwise directly under
        // the nav bar.
        if (tabStrip.getVisibility() == VISIBLE)
            layoutShadowBetween((int) (bottomTracking + tabStrip.getMeasuredHeight()), getWidth());
        else
            layoutShadowBetween((int) bottomTracking, getWidth());
    }

    /**
     * Runs once per pull. The expanded flag blocks restarts until PullAnimatorListener clears it
     * when the reset ends. The animation moves linePosition from its current value to one circle
     * unit over 300 ms, accelerating, and LineExpandUpdateListener redraws each frame.
     */
    public void startExpandAnimation() {
        if (!expanded) {
            expanded = true;

            expandAnimator = ValueAnimator.ofFloat(linePosition, getCircleUnitWidth());
            expandAnimator.setDuration(300);
            expandAnimator.setInterpolator(new AccelerateInterpolator(2));
            expandAnimator.addUpdateListener(new LineExpandUpdateListener(this));

            expandAnimator.addListener(new LineExpandListener(this));

            expandAnimator.start();
        }
    }

    /**
     * Animates pullOffset back to 0. Duration is proportional to the offset: 750 ms for a full
     * two-unit pull, 375 ms for one unit, and zero for no offset. Any running reset is canceled
     * first, so only one animator drives pullOffset.
     */
    public void startResetAnimation() {
        if (resetRunning) {
            resetAnimator.cancel();
        }
        resetAnimator = ValueAnimator.ofFloat(pullOffset, 0);
        resetAnimator.setDuration((long) (pullOffset / (getCircleUnitWidth() * 2) * 750));
        resetAnimator.setInterpolator(new DecelerateInterpolator(2));
        resetAnimator.addUpdateListener(new PullUpdateListener(this));

        resetAnimator.addListener(new PullAnimatorListener(this));

        resetAnimator.start();
    }

    /**
     * Only the list is translated. The separator line moves separately through targetPosition.
     */
    void setPullOffset(float offset) {
        messageList.setTranslationY(offset);
    }

    /**
     * PullAnimatorListener calls this when a reset starts after an expansion.
     */
    final void reloadChannel() {
        channelController.reloadChannelData();
    }

    /**
     * Resets the message list.
     */
    public void refreshMessages() {

        if(messageAdapter != null)
            messageAdapter.reset();
    }

    /**
     * Resets the channel selection and stops the refresh animation.
     */
    public void clearChannel() {
        // Sets the selected index and the item index to 0, and clears the list returned by
        // getChannelIds().
        channelController.setSelectedIndex(0);
        channelController.getChannelIds().clear();
        channelController.setItemIndex(0);
        getNavBar().stopRefreshAnimation();
    }

    /**
     * Registers all listener with the relevant controllers.
     */
    public void registerListeners() {
        // Pairs with unregisterListeners. The same listener instances created with this view are
        // added and later removed.
        faceController.addListener(pageListener);
        channelController.addListener(eventListener);
        dialerPadController.addListener(dialerPadListener);
    }

    /**
     * Unregisters all listener with the relevant controllers.
     */
    public void unregisterListeners() {
        faceController.removeListener(pageListener);
        channelController.removeListener(eventListener);
        dialerPadController.removeListener(dialerPadListener);
    }

    public void setChannelBackground(int mode) {
        // Decodes the pattern resource for this mode and tiles it on both axes as the background.
        // API 17 and above use setBackground; older versions use setBackgroundDrawable.
        int resId = channelController.getPatternResource(mode);

        Bitmap patternBitmap = BitmapFactory.decodeResource(getResources(), resId);
        BitmapDrawable patternDrawable = new BitmapDrawable(getResources(), patternBitmap);
        patternDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                if (android.os.Build.VERSION.SDK_INT > 16) {

                    setBackground(patternDrawable);
                } else {
                setBackgroundDrawable(patternDrawable);
            }
    }

}
