/*
 * Message version of the pull-down strip: a grid RecyclerView with the same drag, line and snap
 * behaviour as ChannelStripView, but it reloads new rather than hot channel data. It also runs a
 * queued sequence of messages kept in ChannelManager as channel ids, an item index and a selected
 * index. loadMessages fills the queue, showCurrentMessage scrolls to the selected face view and
 * grows it when bound, and showNextMessage advances or calls resetChannel. MessagePageListener,
 * MessageDataObserver and MessageScrollCallback feed events into these methods.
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
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.MathUtils;

import java.util.ArrayList;

public class MessageStripView extends FrameLayout {

    /* Recyclerview */
    HumanScrollRecyclerView recyclerView;

    android.support.v7.widget.GridLayoutManager layoutManager;

    welbebex.cord.channels.ChannelAdapter2 adapter;

    private welbebex.cord.channels.ChannelEventListener dataListener = new MessageStripListener(this);

    private ChatListener pageListener = new MessagePageListener(this);

    /* Design */
    private float density;

    Paint paint;

    /**
     * Resting y of both line ends; during a drag, lineEndY is dragOffset plus this value.
     */
    float restOffset;

    /**
     * Downward translation of the list, clamped to 0..2 circle units during a drag and animated to
     * 0 by settle().
     */
    float dragOffset;

    private float touchSlop;

    /**
     * Set when the drag passes one circle unit and cleared by MessageSnapListener when the snap
     * ends; the snap reloads channel data only while it is set.
     */
    boolean returning = false;

    /**
     * True from the snap animator's start callback until its end; touches and settle() cancel the
     * snap only while this is set.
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
     * Controllers fetched by key from the application registry at construction and shared with the
     * listener helpers.
     */
    ChannelManager channelData = (ChannelManager) CordApplication.getController("channelDataController");

    welbebex.cord.dialerPad.DialerPadManager dialerPadController = (welbebex.cord.dialerPad.DialerPadManager) CordApplication.getController("dialerPadApplicationController");

    AudioPlayerController audioPlayerController = (AudioPlayerController) CordApplication.getController("audioPlayerController");

    private final ChatListenerRegistry faceViewController = (ChatListenerRegistry) CordApplication.getController("faceViewController");

    public MessageStripView(Context context) {
        this(context, null);
    }

    public MessageStripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        recyclerView = new HumanScrollRecyclerView(context);

        adapter = new welbebex.cord.channels.ChannelAdapter2();
        adapter.setMode(1);


        layoutManager = new MessageLayoutManager(this, context, ViewDimens.getDialerColumnCount());
        layoutManager.setSpanSizeLookup(new MessageSpanLookup(this));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ChannelItemAnimator());
        // Inserted and changed ranges are checked so that a newly bound selected message can start
        // playing.
        adapter.registerAdapterDataObserver(new MessageDataObserver(this));
        // When a human scroll completes, MessageScrollCallback resets the message sequence.
        recyclerView.setHumanScrollCallback(new MessageScrollCallback(this));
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

        // Turns on onDraw, which FrameLayout skips by default, so the centre line is drawn.
        setWillNotDraw(false);

        restOffset = (ViewDimens.getCircleTotalWidth() - ViewDimens.getMediumCircleWidth()) / 2;

        lineStartY = lineEndY = restOffset;
    }

    private int getCircleUnitWidth() {
        return ViewDimens.getCircleUnitWidth();
    }

    /**
     * The attach and detach callbacks call this pair, so both listeners are added on attach and
     * removed on detach.
     */
    public void  registerListeners() {
        channelData.addListener(dataListener);
        faceViewController.addListener(pageListener);
    }

    public void unregisterListeners() {
        channelData.removeListener(dataListener);
        faceViewController.removeListener(pageListener);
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

    /**
     * Does nothing without a current channel; otherwise the line takes the channel's colour when
     * its id is non-empty, and new data is requested by channel name.
     */
    public void refreshFromChannel() {
        if (channelData.getCurrentChannel() != null) {

            welbebex.cord.channels.Channel currentChannel = channelData.getCurrentChannel();

            if (!TextUtils.isEmpty(currentChannel.getId())) {
                int pendingColor = BitmapUtils.parseColor(currentChannel.getId());
                paint.setColor(pendingColor);
            }

            channelData.loadNewChannelData(currentChannel.getName());
        }
    }

    /**
     * Acts only on page 1, when the selected channel id lies in [start, start + count); with start
     * 5 and count 3, ids 5, 6 and 7 match. The id is used as an adapter position, and the message
     * plays unless the selected index is 2 or the item has no bound holder.
     */
    public void onMessageRangeChanged(int start, int end) {
        if (channelData != null && channelData.getCurrentPage() == 1) {
            if (channelData.getSelectedChannelId() >= start && channelData.getSelectedChannelId() < start + end) {

                int channelId = channelData.getSelectedChannelId();

                if (channelData.getSelectedIndex() != 2) {
                    FaceViewHolder holder = (FaceViewHolder) recyclerView.findViewHolderForAdapterPosition(channelId);

                    if (holder != null) {
                        playMessage(holder);

                    }
                }
            }
        }
    }

    /**
     * indices must be non-empty, because its first element is read as the cutoff. The adapter's
     * unhidden indices before that cutoff become the new queue, starting at item 0. If there are
     * none, the current queue stays unchanged.
     */
    public void loadMessages(ArrayList<Integer> indices) {
        int lowestIndexSeen = indices.get(0);

        ArrayList<Integer> newIds = adapter.getUnhiddenIndicesBefore(lowestIndexSeen);

        if (newIds.size() > 0) {
            channelData.setChannelIds(newIds);
            channelData.setItemIndex(0);
            showCurrentMessage();
        }
    }

    /**
     * Selected index 2 steps through the queue: with 3 ids and item index 1 it moves to 2 and
     * shows that item, and at index 2 or with an empty queue it resets. Index 0 also resets; any
     * other index leaves everything as it is.
     */
    final void showNextMessage() {
        if (channelData.getSelectedIndex() == 2) {
            if (channelData.getChannelIdCount() > 0) {
                int messageIndex = channelData.getItemIndex();
                if (messageIndex < channelData.getChannelIdCount() - 1) {
                    channelData.setItemIndex(messageIndex + 1);
                    showCurrentMessage();
                } else {
                    resetChannel();
                }
            } else {
                resetChannel();
            }
        } else if (channelData.getSelectedIndex() == 0) {
            resetChannel();
        }
    }

    /**
     * Puts the sequence back at its idle state, clearing in place the id list held by
     * ChannelManager.
     */
    public void resetChannel() {
        channelData.setSelectedIndex(0);
        channelData.getChannelIds().clear();
        channelData.setItemIndex(0);
    }

    /**
     * A selected id of -1 means there is nothing to show. An item with no bound holder is marked
     * with setHighlightPosition instead of being played. In both cases the selected index becomes
     * 1 and the list scrolls to the item.
     */
    private void showCurrentMessage() {

        int id = channelData.getSelectedChannelId();

        if (id != -1) {
            FaceViewHolder holder = (FaceViewHolder) recyclerView.findViewHolderForAdapterPosition(id);

            if (holder == null) {
                adapter.setHighlightPosition(id);
            } else {
                playMessage(holder);
            }

            channelData.setSelectedIndex(1);

            scrollToItem(id);
        }
    }

    public void scrollToItem(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Grows the face view only if it has message data with a non-empty subject and is neither
     * playing nor expanded, so repeated calls do not grow it again.
     */
    private void playMessage(FaceViewHolder holder) {
        if (holder.getFaceView().getMessageData() != null && !TextUtils.isEmpty(holder.getFaceView().getMessageData().getSubject())
                && !holder.getFaceView().isPlaying() && !holder.getFaceView().isExpanded()) {
            holder.getFaceView().grow();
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

                // Takes over a downward, mostly vertical move beyond the touch slop while the list
                // is at its first item and the dialer pad is on hold, and keeps taking over while
                // the list is still translated.
                if ((dialerPadController.isOnHold() && layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && Math.abs(yDelta) > touchSlop && Math.abs(yDelta) > Math.abs(xDelta) && yDelta > 0)
                        || recyclerView.getTranslationY() != 0) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Every lift or cancel starts a snap; a zero offset gives a zero-length animation.
                settle();
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch stops the running snap so the drag resumes from the current offset.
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
                // yDelta is the step since the last event and drives the offset; fullYDelta is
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
                    // factor 0.6, which damps the drag.
                    dragOffset = MathUtils.lerp(dragOffset, Math.max(0, Math.min(getCircleUnitWidth() * 2, dragOffset + yDelta)), 0.6f);
                    setContentOffset(dragOffset);

                    // Crossing one circle unit starts the return animation once; below that, the
                    // line's top end eases toward restOffset.
                    if (!returning && dragOffset > getCircleUnitWidth()) {
                        animateReturn();
                    } else if (!returning) {
                        lineStartY = MathUtils.lerp(lineStartY, restOffset, 0.6f);
                    }

                    lineEndY = dragOffset + restOffset;

                    invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (snapping) snapAnimator.cancel();
                downY = lastY = event.getY();
                downX = lastX = event.getX();
                // Claims the gesture so the following events come to onTouchEvent.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                settle();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves lineStartY from its current value to 0 over 300 ms, accelerating; the returning guard
     * stops it from restarting during the same pull.
     */
    public void animateReturn() {
        if (!returning) {
            returning = true;

            returnAnimator = ValueAnimator.ofFloat(lineStartY, 0);
            returnAnimator.setDuration(300);
            returnAnimator.setInterpolator(new AccelerateInterpolator(2f));
            returnAnimator.addUpdateListener(new MessageOffsetUpdater(this));
            returnAnimator.addListener(new MessageReturnListener(this));
            returnAnimator.start();
        }
    }

    /**
     * Snaps dragOffset to 0 in a time proportional to the distance: dragOffset 100 with a unit of
     * 100 lasts 100 / 200 * 750 = 375 ms. A running snap is cancelled first, so only one snap
     * drives the offset.
     */
    public void settle() {
        if (snapping) snapAnimator.cancel();
        snapAnimator = ValueAnimator.ofFloat(dragOffset, 0);
        float animScale = dragOffset / (getCircleUnitWidth() * 2);
        snapAnimator.setDuration((long) (animScale * 750));
        snapAnimator.setInterpolator(new DecelerateInterpolator(2f));
        snapAnimator.addUpdateListener(new PageAnimatorUpdateListener(this));
        snapAnimator.addListener(new MessageSnapListener(this));
        snapAnimator.start();
    }

    /**
     * Needs a current channel, because it reads the channel's name directly; MessageSnapListener
     * calls this when a snap starts after a return.
     */
    final void refreshChannel() {
        channelData.loadNewChannelData(channelData.getCurrentChannel().getName());
    }

    void setContentOffset(float offset) {
        recyclerView.setTranslationY(offset);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres a list of screenWidth times the column count across the view; a width of 1080
        // and a list width of 1000 give left 40.
        int recyclerLeft = (getWidth() - ViewDimens.screenWidth * ViewDimens.getDialerColumnCount()) / 2;
        recyclerView.layout(recyclerLeft, 0, recyclerLeft + ViewDimens.screenWidth * ViewDimens.getDialerColumnCount(), getHeight());
    }
}
