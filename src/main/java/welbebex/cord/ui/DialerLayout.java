/*
 * Hosts the dialer screen: a navbar across the top, a grid of contact circles below it, and a
 * vertical line drawn down the centre. Pulling the list down while its first item is fully visible
 * translates the list and stretches the line. Past one circle unit, the line's top animates up to
 * the navbar. On release a drag-back animation returns the list, and if the expand happened it
 * triggers a data refresh. Listener objects built in the constructor are registered on attach and
 * removed on detach, and they route controller events into this view's package-private fields.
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
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.MessageListenerAdapter;
import welbebex.cord.messaging.MessageManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.MathUtils;

import java.util.ArrayList;

public class DialerLayout extends FrameLayout implements ConversationCallbacks {
    /**
     * Added to the layout last, so it draws above both the navbar and the list.
     */
    private ShadowView headerView;
    NavBar navBar;
    /**
     * Filled from getDialerRowCount; onMeasure divides the height into this many circles plus one
     * more gap than circles.
     */
    int columnCount;
    /**
     * Total circle width, used only in the phone branch of the start offset.
     */
    private float screenUnit;
    /**
     * Pixel size from resources; the drag is capped at twice this and the expand starts once the
     * drag passes it.
     */
    private int circleUnitWidth;
    private float density;
    ContactsAdapter adapter;
    private android.support.v7.widget.GridLayoutManager layoutManager;

    private Paint paint;

    /**
     * Current downward shift of the list, kept between 0 and 2 × circleUnitWidth while dragging
     * and animated back to 0 on release.
     */
    float dragOffset;
    /**
     * Position of ACTION_DOWN, used for slop checks on the total movement; the last* fields hold
     * the previous event for per-move deltas.
     */
    private float downTouchY;
    private float downTouchX;
    private float lastTouchY;
    private float lastTouchX;
    private float touchSlop;

    /**
     * True from start to end of dragBackAnimator, as set by DragBackAnimationListener; a new touch
     * cancels the running animation first.
     */
    boolean isAnimatingBack = false;
    /**
     * Set when the drag passes one circle unit and the line's top moves to the navbar; cleared
     * when the drag-back ends.
     */
    boolean isExpanded = false;
    /**
     * Y at which both ends of the centre line sit at rest; the drag-back end restores both to it.
     */
    float restingOffset;
    /**
     * Bottom end of the centre line; it follows the list as restingOffset + dragOffset.
     */
    float contentBottomY;
    float lineStartY;

    /**
     * Each animator's end listener sets its field back to null.
     */
    ValueAnimator dragBackAnimator;
    ValueAnimator expandAnimator;

    private HumanScrollRecyclerView listView;

    /**
     * While this is engaged, DialerDataListener skips list updates and added messages.
     */
    DialerPadManager dialerPadController;
    private ChatListenerRegistry faceViewController;
    private MessageManager dialerDataController;
    CurrentUserController currentUserController;
    private ColorPickerModel colorController;
    AudioPlayerController audioPlayerController;
    WearMessageSender messagesController;
    private ContactsManager contactsController;

    private ColorPickerListener colorListener;
    private MessageListenerAdapter dialerDataListener;
    private ChatListener messageListener;
    /**
     * Posted with a delay by MessageEventListener to reset the navbar after a contact is shown
     * briefly.
     */
    Runnable autoHideRunnable;

    public DialerLayout(Context context) {
        this(context, null);
    }

    public DialerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The listeners are built before any registration, because onAttachedToWindow registers them.
     * Each controller is fetched by name from the application and cast, so an entry of another
     * type fails here with a ClassCastException.
     */
    public DialerLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        colorListener = new ColorChangeListener3(this);
        dialerDataListener = new DialerDataListener(this);
        messageListener = new MessageEventListener(this);
        autoHideRunnable = new HideNavBarRunnable(this);

        this.headerView = new ShadowView(context);
        this.dialerPadController = (DialerPadManager)
                CordApplication.getController("dialerPadApplicationController");
        this.faceViewController = (ChatListenerRegistry)
                CordApplication.getController("faceViewController");
        this.dialerDataController = (MessageManager)
                CordApplication.getController("dialerDataController");
        this.currentUserController = (CurrentUserController)
                CordApplication.getController("currentUserController");
        this.colorController = (ColorPickerModel)
                CordApplication.getController("colorController");
        this.audioPlayerController = (AudioPlayerController)
                CordApplication.getController("audioPlayerController");
        this.messagesController = (WearMessageSender)
                CordApplication.getController("messagesController");
        this.contactsController = (ContactsManager)
                CordApplication.getController("contactsController");

        // The system's scaled distance a finger must move before the motion counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        columnCount = ViewDimens.getDialerRowCount();
        circleUnitWidth = getResources().getDimensionPixelSize(R.dimen.circle_unit_width);
        screenUnit = ViewDimens.getCircleTotalWidth();

        listView = new HumanScrollRecyclerView(context);
        // One span per dialer column; MessageSpanSizeLookup widens the first and last items to the
        // full row.
        layoutManager = new NonScrollingLayoutManager(this, context, ViewDimens.getDialerColumnCount());

        // Navigation bar along the top
        navBar = new NavBar(context);
        navBar.setNavbarType(0);
        addView(navBar);

        navBar.setFavoriteButtonOnClickListener(new FavoriteClickListener2(this));
        navBar.setThreadButtonOnClickListener(new ThreadClickListener(this));

        // Setup and add the main list to the layout
        layoutManager.setOrientation(1);
        layoutManager.setSpanSizeLookup(new MessageSpanSizeLookup(this));
        listView.setLayoutManager(layoutManager);

        adapter = new ContactsAdapter();
        listView.setAdapter(adapter);
        addView(listView);

        // Paint for center line between column of listed circles
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(density * 2);
        // FrameLayout skips onDraw by default; without this the centre line would never be
        // painted.
        setWillNotDraw(false);

        float startOffset;
        // Tablets centre the start within one circle cell, for example (120 − 80) / 2 = 20 for a
        // total width of 120 and a medium circle of 80. Phones start below the navbar and status
        // bar inset, plus one and a half times the leftover room of a cell.
        if (CordApplication.isTablet) {
            startOffset = (ViewDimens.getCircleTotalWidth() - ViewDimens.getMediumCircleWidth()) / 2;
        } else {
            // Size startOffset with a gap between one circle and the next
            startOffset = ViewDimens.getCircleUnitWidth() + ViewDimens.getStatusBarInset()
                    + ((screenUnit - (ViewDimens.getMediumCircleWidth() + ViewDimens.getStatusBarInset()))
                    * 3) / 2;
        }
        // All three values start equal, so the line has no length until a drag stretches it.
        restingOffset = startOffset;
        contentBottomY = startOffset;
        lineStartY = startOffset;

        addView(headerView);
        // Takes the current colour at once, so the navbar and line match before any colour change
        // arrives.
        setUserColor(colorController.getColor());
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // A vertical line at the horizontal centre, running from lineStartY down to
        // contentBottomY.
        canvas.drawLine(getWidth() / 2, lineStartY, getWidth() / 2, contentBottomY, paint);
    }

    /**
     * Computes the column and row spacing from the available size and stores the resulting
     * cell dimensions, unless the dialer pad claims the measured height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Splits the width left over after the circles into one more gap than there are columns.
        // For example, (1080 − 4 × 200) / 5 = 56 with integer division.
        int columnWidth = (availableWidth - circleUnitWidth * ViewDimens.getDialerColumnCount())
                / (ViewDimens
                .getDialerColumnCount() + 1);
        // On phones the navbar row (one circle unit) and the status bar inset are taken off before
        // rows and gaps are divided; tablets use the whole height.
        int rowHeight = (availableHeight - ViewDimens.getStatusBarInset()
                - ViewDimens.getCircleUnitWidth() - circleUnitWidth
                * columnCount) / (columnCount + 1);
        if (CordApplication.isTablet) {
            rowHeight = (availableHeight - circleUnitWidth
                    * columnCount) / (columnCount + 1);
        }
        // When the dialer pad reports the height as its upper area, the shared ViewDimens cell
        // sizes keep their values from an earlier pass.
        if(!dialerPadController.isInUpperArea(availableHeight)){
            // A cell is one circle plus one gap; onLayout sizes and centres the list from these
            // static values.
            ViewDimens.screenWidth = ViewDimens.getCircleUnitWidth() + columnWidth;
            ViewDimens.screenHeight = ViewDimens.getCircleUnitWidth() + rowHeight;
            ViewDimens.lastWidth = rowHeight / 2;
            ViewDimens.lastHeight = ViewDimens.getCircleUnitWidth() + rowHeight * 3 / 2;
        }
    }

    public NavBar getNavBar() {
        return navBar;
    }

    /**
     * Lays out the navbar along the top and the list centred horizontally beneath it.
     * @param changed boolean flag of state change
     * @param l int left coordinate
     * @param t int top coordinate
     * @param r int right coordinate
     * @param b int bottom coordinate
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The navbar is one circle unit high on phones; on tablets it takes the navbar's refresh
        // stroke width, and the navbar is skipped if missing.
        float refreshStrokeWidth = ViewDimens.getCircleUnitWidth();
        if(CordApplication.isTablet) {
            NavBar navBar = getNavBar();
            if (navBar != null) {
                refreshStrokeWidth = navBar.getRefreshStrokeWidth();
                navBar.layout(l, t, r, (int) (t + refreshStrokeWidth));
            }
        } else {
            getNavBar().layout(0, t, getMeasuredWidth(), (int)
                    (t + refreshStrokeWidth));
        }

        // Splits the spare width equally on both sides to centre the grid. For example, (1080 −
        // 256 × 4) / 2 = 28.
        int listAddedSpaceWidth = (getWidth() - ViewDimens.screenWidth * ViewDimens
                .getDialerColumnCount()) / 2;
        try {
            listView.layout(listAddedSpaceWidth, (int) refreshStrokeWidth + ViewDimens
                    .getStatusBarInset(), ViewDimens.screenWidth * ViewDimens.getDialerColumnCount()
                    + listAddedSpaceWidth, getHeight());
        } catch(ArrayIndexOutOfBoundsException | IllegalStateException e){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean bIntercept = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downTouchY;
                float dx = event.getX() - downTouchX;
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                // The default of true, which takes the gesture from the list, is kept in two
                // cases. One is a mostly vertical downward pull past the slop while the first item
                // is fully visible. The other is when the list is already shifted. Every other
                // move gets FrameLayout's default answer.
                if (!(layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                        && Math.abs(dy) > touchSlop
                        && Math.abs(dy) > Math.abs(dx)
                        && dy > 0)
                        && listView.getTranslationY() == 0) {
                    bIntercept = super.onInterceptTouchEvent(event);

                }
                break;
            // Cancels any running drag-back so a new touch catches the list where it is, then
            // records the start points that both touch methods use.
            case MotionEvent.ACTION_DOWN:
                if(isAnimatingBack){
                    dragBackAnimator.cancel();
                }
                downTouchY = event.getY();
                lastTouchY = downTouchY;

                downTouchX = event.getX();
                lastTouchX = downTouchX;

                bIntercept = super.onInterceptTouchEvent(event);
                break;
            // A release or cancel always starts the drag-back, even from an offset of 0.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                animateDragBack();
                bIntercept = super.onInterceptTouchEvent(event);
                break;
            default:
                bIntercept = super.onInterceptTouchEvent(event);
        }
        return bIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // dy and dx are the step since the last event and drive the offset; yA and xA are
                // the totals since the down and are checked against the slop.
                final float dy = event.getY() - lastTouchY;
                final float dx = event.getX() - lastTouchX;
                float yA = event.getY() - downTouchY;
                float xA = event.getX() - downTouchX;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && Math.abs(yA) > touchSlop) {
                    // The target is the offset plus this step, clamped to [0, 2 ×
                    // circleUnitWidth], and lerp eases toward it. For example, with
                    // circleUnitWidth 100, dragOffset 150 and dy 80, the target is min(200, 230) =
                    // 200.
                    dragOffset = MathUtils.lerp(dragOffset, Math.max(0, Math.min(
                            circleUnitWidth * 2, dragOffset + dy)), .6f);
                    setListTranslationY(dragOffset);
                    // Crossing one circle unit starts the expand once; below that, the line's top
                    // is eased back toward its resting Y.
                    if(!isExpanded && dragOffset > circleUnitWidth){
                        animateExpand();
                    } else if(!isExpanded){
                        lineStartY = MathUtils.lerp(lineStartY, restingOffset, .6f);
                    }
                    contentBottomY = restingOffset + dragOffset;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if(isAnimatingBack){
                    dragBackAnimator.cancel();
                }
                downTouchY = event.getY();
                lastTouchY = downTouchY;

                downTouchX = event.getX();
                lastTouchX = downTouchX;

                // Returning true on the down event makes this view receive the rest of the
                // gesture.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                animateDragBack();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Called by DragBackAnimationListener when a drag-back starts after an expand, making the pull
     * act as a refresh.
     */
    final void refreshDialerData() {
        dialerDataController.connect();
    }

    void setListTranslationY(float translationY){
        listView.setTranslationY(translationY);
    }

    public void setDialerArrayList(ArrayList<UserData> arrayList){
        adapter.updateItems(arrayList);
    }

    /**
     * Registering here and unregistering on detach stops controllers from calling into this view
     * while it is out of the window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.unregisterListeners();
    }

    /**
     * Reached on the UI thread through MessageAddedRunnable.
     */
    public void onMessageAdded(SyncMessage messageData, UserData contact) {
        adapter.addContactToItem(messageData, contact);
    }

    /**
     * Animate the top of the center line up to the navbar
     */
    public void animateExpand() {
        // The guard keeps it to one expand per drag, until the drag-back end clears isExpanded.
        if(isExpanded) return;
        isExpanded = true;
        // The line's top goes to 0 on tablets, otherwise to just below the navbar and status bar
        // inset; DragUpdateListener2 uses the same value while expanded.
        float height = CordApplication.isTablet ? 0 : ViewDimens.getCircleUnitWidth() + ViewDimens
                .getStatusBarInset();
        expandAnimator = ValueAnimator.ofFloat(lineStartY, height);
        expandAnimator.setDuration(300);
        expandAnimator.setInterpolator(new AccelerateInterpolator(2));
        expandAnimator.addUpdateListener(new ExpandUpdateListener2(this));
        expandAnimator.addListener(new ExpandAnimationListener(this));
        expandAnimator.start();
    }

    /**
     * Animate dragOffset back to zero if user lets go of dragging
     */
    public void animateDragBack(){
        // Cancelling fires the old animator's end callback, which clears isExpanded and resets
        // both line ends before the new animator starts.
        if(isAnimatingBack)
            dragBackAnimator.cancel();
        dragBackAnimator = ValueAnimator.ofFloat(dragOffset, 0);
        // The duration scales with how far the list is pulled against the 2 × circleUnitWidth
        // maximum. For example, an offset of 100 with a circle unit of 100 gives 0.5 × 750 = 375
        // ms, and an offset of 0 gives 0 ms.
        float ratio = dragOffset / (circleUnitWidth * 2);
        dragBackAnimator.setDuration((long) (ratio * 750));
        dragBackAnimator.setInterpolator(new DecelerateInterpolator(2));
        dragBackAnimator.addUpdateListener(new DragUpdateListener2(this));
        dragBackAnimator.addListener(new DragBackAnimationListener(this));
        dragBackAnimator.start();
    }

    public void setUserColor(int color) {
        this.navBar.setUserColor(color);
        this.paint.setColor(color);
        // Redraws the view so the line appears in the new paint colour.
        this.invalidate();
    }

    /**
     * Called from DialerDataListener.onFinish with the pending status message when that message is
     * not empty.
     */
    public void clearMessageNotification(final String cordKey) {
        int i = 0;
        ArrayList<UserData> dataList = adapter.getItems();

        // The index counts items up to the first matching key, so only that first match is
        // handled.
        for(UserData data : dataList){
            if(data.getCordKey().equals(cordKey)){
                final FaceViewHolder viewHolder = (FaceViewHolder) listView.findViewHolderForAdapterPosition(i);
                // The holder is null when the item has no bound view, and then nothing changes.
                if(viewHolder != null){
                    FaceView faceView = viewHolder.getFaceView();
                    if(faceView.getMessageData() != null
                            && !TextUtils.isEmpty(faceView.getMessageData().getSubject())
                            && faceView.getMessageData().getAttempts() == 0){
                        // Grows the face only when its message has a subject and zero attempts.
                        // Only then is the status message cleared; otherwise it stays for the next
                        // onFinish.
                        faceView.grow();
                        dialerPadController.setStatusMessage(null);
                    }
                }
                break;
            } else {
                i++;
            }
        }
    }


    /**
     * Reloads the dialer data from the disk cache and reapplies the current user color.
     */
    @Override
    public void refresh() {
        // Loads the message manager's disk cache and recolours from the colour controller when one
        // is present.
        dialerDataController.loadDiskCache();
        if (colorController != null) {
            setUserColor(colorController.getColor());
        }
    }

    public void registerListeners() {
        // Mirrors unregisterListeners, pair for pair.
        adapter.registerListeners();
        faceViewController.addListener(messageListener);
        dialerDataController.addListener(dialerDataListener);
        colorController.addListener(colorListener);
    }

    public void unregisterListeners() {
        adapter.unregisterListeners();
        faceViewController.removeListener(messageListener);
        dialerDataController.removeListener(dialerDataListener);
        colorController.removeListener(colorListener);
    }
}
