/*
 * Binds one activity-feed event (a Notification2) to a row that shows an avatar, a spannable
 * description and a tinted action icon, and lets rows of type 8 be dragged to the right.
 * setActivityEventData picks the text template, icon and click listeners from the event type, then
 * hands the text to the format* helpers, which build spans for the names and the trailing time.
 * For type 8 the touch methods move the children through offsetX and applyOffset, and on release
 * an animator either carries the row out to the full width or brings it back to 0. The contacts
 * listener is registered only while the view is attached to a window.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.Notification2;
import welbebex.cord.ui.contacts.AvatarView;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;
import welbebex.cord.util2.TimeFormatter;

// A single row of the activity feed: an avatar, a description with clickable
// names and an action icon. Rows of type 8 can be swiped away horizontally.

public class ActivityEventView extends FrameLayout {

    private TextView descriptionView;
    private final float density;

    /**
     * The minimum horizontal travel in pixels, scaled for the screen, before a type-8 gesture
     * counts as a swipe.
     */
    private final int touchSlop;
    Notification2 activityEvent;

    NavBarImageView actionIcon;
    private AvatarView avatarView;

    /**
     * The start* values hold the ACTION_DOWN point and are used to compare total travel against
     * touchSlop; the last* values hold the previous event and are used for per-event deltas.
     */
    private float startX, lastX, startY, lastY;
    /**
     * The horizontal shift applied to the avatar, description and icon. onTouchEvent keeps it
     * between 0 and the view width, and onDraw fills the strip it uncovers on the left.
     */
    float offsetX;
    private VelocityTracker velocityTracker;

    /**
     * Set while a finger is down on a swipeable row; while set, onDraw adds the selection-coloured
     * inner lines.
     */
    private boolean highlighted = false;
    boolean interacted = false;
    private float velocityX = 0;
    ValueAnimator settleAnimator;
    /**
     * The base settle time in milliseconds. onTouchEvent also derives the velocity cap (width /
     * 200) and the swipe threshold (width / 300) from it.
     */
    private static long animationDuration = 250;
    boolean animating;
    private Paint borderPaint;
    private Paint selectionPaint;
    boolean selected = false;

    private ContactListListener contactsListener = new ListChangeCallback(this);

    /**
     * Controllers are looked up from the application by string key, and each cast assumes the
     * object registered under that key has this type.
     */
    DialerPadManager dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    CurrentUserController currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
    ChannelManager channelDataController = (ChannelManager) CordApplication.getController("channelDataController");
    ContactsManager contactsController = (ContactsManager) CordApplication.getController("contactsController");

    public ActivityEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        avatarView = new AvatarView(context);
        FontUtils.setTwoThirdsScreen(avatarView);
        addView(avatarView);

        descriptionView = new TextView(context);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setTextAppearance(context, R.style.SmallText);

        descriptionView.setTextColor(getResources().getColor(R.color.settings_grey));
        // LinkMovementMethod is what lets the ClickableSpans on the names in the description
        // receive taps.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        FontUtils.wrapContent(descriptionView);
        // Long descriptions stop at three lines and end with an ellipsis.
        descriptionView.setMaxLines(3);

        actionIcon = new NavBarImageView(context);
        actionIcon.setScaleType(ImageView.ScaleType.CENTER);
        FontUtils.fillScreen(actionIcon);

        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // FrameLayout skips onDraw by default, so without this line the borders, highlight and
        // swipe strip would never be drawn.
        setWillNotDraw(false);


        addView(descriptionView);
        addView(actionIcon);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);

        selectionPaint = new Paint();
        selectionPaint.setColor(getResources().getColor(R.color.listview_selection_color));
        selectionPaint.setAntiAlias(true);


    }

    public ActivityEventView(Context context) {
        this(context, null);
    }

    public ActivityEventView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rebinds the row to an event, so a recycled row takes on the new data. Only the branches
     * below overwrite text, icon and listeners, which means a type that no case handles keeps
     * whatever the previous binding left.
     */
    public void setActivityEventData(Notification2 activityEvent) {

        this.activityEvent = activityEvent;
        interacted = false;

        // Three callbacks are built from this view and the event, and two of them are also wrapped
        // in click listeners; each case passes the ones it needs to a text formatter and to
        // setMainActionClickListener.
        UserDataCallback2 startFriendMessage = new UserDataCallback2(this, activityEvent);
        RetryClickListener clickListener = new RetryClickListener(this, startFriendMessage);

        GroupSelectCallback cordPageStart = new GroupSelectCallback(this, activityEvent);
        GuardedClickListener cordPageClickListener = new GuardedClickListener(this, cordPageStart);

        ChannelSelectCallback cordFriendMessageStart = new ChannelSelectCallback(this, activityEvent);

        // When the event has no user, the avatar keeps its previous face and click listener.
        if (activityEvent.getUser() != null) {
            avatarView.loadFace(activityEvent.getUser().getAvatarUrl(), activityEvent.getUser().getFirstName());
            avatarView.setOnClickListener(clickListener);
        }

        // Types 0, 1, 3, 4, 5, 6 and 8 are handled; types 2, 7 and every other value fall to
        // default and change nothing.
        switch (activityEvent.getType()) {
            case 0:
                formatSingleNameText(getContext().getResources().getString(R.string.af_friend_added_you), activityEvent,
                        startFriendMessage);

                // A plus icon is shown when the user's cord key is not yet in the contacts, and a
                // check icon when it is; both are tinted with the user's level.
                if (!contactsController.hasContact(activityEvent.getUser().getCordKey()))
                {
                    Bitmap bitmapToDraw = BitmapUtils.decodeResourceTintedColor(getResources(),
                            R.drawable.plus, activityEvent.getUser().getLevel());
                    actionIcon.setImageBitmap(bitmapToDraw);
                }
                else {
                    Bitmap bitmapToDraw = BitmapUtils.decodeResourceTintedColor(getResources(),
                            R.drawable.check, activityEvent.getUser().getLevel());
                    actionIcon.setImageBitmap(bitmapToDraw);
                }
                setMainActionClickListener(new CheckClickListener(this, activityEvent));

                break;

            case 1:
                formatSingleNameText(getContext().getResources().getString(R.string.af_friend_favorited_message), activityEvent,
                        startFriendMessage);

                Bitmap bitmapToDraw = BitmapUtils.decodeResourceTintedColor(getResources(),
                        R.drawable.big_heart, activityEvent.getUser().getLevel());
                actionIcon.setImageBitmap(bitmapToDraw);
                setMainActionClickListener(new ChannelFavoriteClickListener(this, activityEvent));
                break;

            case 3:
                formatTwoNameText(getContext().getResources().getString(R.string.af_friend_favorited_chan_message), activityEvent,
                        startFriendMessage,
                        cordFriendMessageStart);
                Bitmap heartDrawable = BitmapUtils.decodeResourceTintedColor(getResources(),
                        R.drawable.big_heart, activityEvent.getUser().getLevel());
                actionIcon.setImageBitmap(heartDrawable);
                setMainActionClickListener(new ChannelFavoriteClickListener(this, activityEvent));
                break;

            case 4:
                formatTwoNameText(getContext().getResources().getString(R.string.af_friend_invited_you_to_channel), activityEvent,
                        startFriendMessage,
                        cordFriendMessageStart);
                // This default tint is used when the event carries no cord; otherwise the colour
                // is derived from the cord id by BitmapUtils.parseColor.
                int color = -1631175;

                if (activityEvent.getCord() != null)
                    color = BitmapUtils.parseColor(activityEvent.getCord().getId());

                Bitmap megaphoneDrawable = BitmapUtils.decodeResourceTintedColor(getResources(),
                        R.drawable.megaphone, color);
                actionIcon.setImageBitmap(megaphoneDrawable);
                setMainActionClickListener(new GuardedClickListener(this, cordFriendMessageStart));
                break;
            case 6:
                formatTwoNameText(getContext().getResources().getString(R.string.af_friend_added_you_to_group), activityEvent,
                        startFriendMessage,
                        cordPageStart);

                // The icon takes the recipient's level as its tint, or the same default colour
                // when there is no recipient.
                Bitmap thumbsDrawable = BitmapUtils.decodeResourceTintedColor(getResources(),
                        R.drawable.nav_friends, activityEvent.getRecipient() != null ? activityEvent.getRecipient().getLevel() : -1631175);
                actionIcon.setImageBitmap(thumbsDrawable);
                setMainActionClickListener(cordPageClickListener);
                break;
            case 5:
                formatSingleNameText(getContext().getResources().getString(R.string.af_friend_joined_cord), activityEvent,
                        startFriendMessage);
                Bitmap singleDrawable = BitmapUtils.decodeResourceTintedColor(getResources(),
                        R.drawable.nav_friends, activityEvent.getUser().getLevel());
                actionIcon.setImageBitmap(singleDrawable);
                setMainActionClickListener(clickListener);
                break;

            case 8:
                // The template is only the placeholder, so the description reads as just the name
                // followed by the time.
                formatSingleNameTextAlt("%1$s", activityEvent,
                        startFriendMessage);

                if (!contactsController.hasContact(activityEvent.getUser().getCordKey()))
                {
                    Bitmap bitmapToDrawAlt = BitmapUtils.decodeResourceTintedColor(getResources(),
                            R.drawable.plus, activityEvent.getUser().getLevel());
                    actionIcon.setImageBitmap(bitmapToDrawAlt);
                }
                else {
                    Bitmap bitmapToDrawAlt = BitmapUtils.decodeResourceTintedColor(getResources(),
                            R.drawable.check, activityEvent.getUser().getLevel());
                    actionIcon.setImageBitmap(bitmapToDrawAlt);
                }
                setMainActionClickListener(new CheckClickListener(this, activityEvent));
                break;

            default:
                break;
        }
    }

    /**
     * The same listener is set on the icon, the description and the whole row, so a tap anywhere
     * outside a name span triggers the main action.
     */
    public void setMainActionClickListener(OnClickListener clickListener) {
        actionIcon.setOnClickListener(clickListener);
        descriptionView.setOnClickListener(clickListener);
        setOnClickListener(clickListener);

    }

    /**
     * Only type-8 rows take part in swiping. ACTION_DOWN records the start point and stops a
     * running settle animation. ACTION_MOVE claims the gesture once horizontal travel exceeds
     * touchSlop and outweighs vertical travel; returning true sends the rest of the gesture to
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (activityEvent != null && activityEvent.getType() == 8) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = lastY = event.getY();
                    startX = lastX = event.getX();
                    ensureVelocityTracker();
                    velocityTracker.addMovement(event);
                    // Cancelling lets a new touch catch the row wherever the running animation has
                    // left it.
                    if (animating) {
                        settleAnimator.cancel();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:

                    float y = event.getY() - lastY;
                    float x = event.getX() - lastX;

                    float offsetY = event.getY() - startY;
                    float offsetX = event.getX() - startX;

                    lastX = event.getX();
                    lastY = event.getY();

                    // prevent scrolling vertically
                    if (Math.abs(offsetX) > touchSlop && Math.abs(offsetX) > Math.abs(offsetY)) {
                        ensureVelocityTracker();
                        velocityTracker.addMovement(event);
                        // This stops the parent from taking the gesture back as a vertical scroll
                        // while the row is being dragged.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        highlighted = true;
                        return true;
                    }
            }

            invalidate();
            return super.onInterceptTouchEvent(event);
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For type 8, DOWN starts tracking and marks the row highlighted, MOVE drags it once the
        // swipe condition holds, and UP decides between swiping out and snapping back. CANCEL
        // releases the parent and the tracker but leaves offsetX where it is.
        if (activityEvent != null && activityEvent.getType() == 8) {


            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = lastY = event.getY();
                    startX = lastX = event.getX();
                    ensureVelocityTracker();
                    velocityTracker.addMovement(event);
                    if (animating) {
                        settleAnimator.cancel();
                    }
                    highlighted = true;
                    invalidate();
                    super.onTouchEvent(event);
                    // Returning true on DOWN is what makes this view receive the following MOVE
                    // and UP events; the super call before it still records the press for click
                    // handling.
                    return true;

                case MotionEvent.ACTION_MOVE: {

                    float y = event.getY() - lastY;
                    float x = event.getX() - lastX;

                    float offsetY = event.getY() - startY;
                    float offsetX = event.getX() - startX;

                    lastX = event.getX();
                    lastY = event.getY();

                    // prevent scrolling vertically
                    if (Math.abs(offsetX) > touchSlop && Math.abs(offsetX) > Math.abs(offsetY)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // A swipe drops the press, so lifting the finger does not also click.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        // Clamping allows only rightward drags. For example, with width 1080,
                        // offsetX 1000 and a delta of +120 the result is 1080, and a leftward drag
                        // from 0 stays at 0.
                        this.offsetX = Math.max(0, Math.min(getWidth(), this.offsetX + x));
                        applyOffset();
                        ensureVelocityTracker();
                        velocityTracker.addMovement(event);
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    recycleVelocityTracker();
                    highlighted = false;
                    break;

                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);

                    ensureVelocityTracker();
                    velocityTracker.addMovement(event);
                    // Velocity is measured in pixels per millisecond and capped at width / 200
                    // (integer division). For a width of 1080 the cap is 5.
                    velocityTracker.computeCurrentVelocity(1, getWidth() / (animationDuration - 50L));
                    velocityX = velocityTracker.getXVelocity();

                    // if there was a significant swipe, then move over
                    if (velocityX > getWidth() / (animationDuration + 50L)
                            || velocityX >= 0 && offsetX > getWidth() / 2) {
                        animateSwipeOut();

                    }
                    // otherwise, always settle back to 0
                    else {
                        animateSnapBack();
                    }

                    // Recycling the tracker here is possible because velocityX was already copied
                    // for the animator's duration.
                    recycleVelocityTracker();
                    highlighted = false;
                    break;
            }

            invalidate();
            // Type-8 events other than DOWN also reach FrameLayout's handling, which can perform
            // the row click on UP when a swipe has not cancelled the press.
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Returns the children to their resting position at once, with no animation.
     */
    public void resetOffset() {
        offsetX = 0;
        applyOffset();
    }

    /**
     * Only the children move; the row itself, its border lines and the strip drawn in onDraw stay
     * in place.
     */
    public void applyOffset() {
        descriptionView.setTranslationX(offsetX);
        avatarView.setTranslationX(offsetX);
        actionIcon.setTranslationX(offsetX);
    }

    public void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * The duration scales with the remaining distance and shrinks as velocity grows, capped at 250
     * ms. Example: width 1080, offsetX 540 and velocity 4 give baseTime 4.32, distance 125 and 125
     * × 4.32 / 4 = 135 ms. A velocity below 1 is treated as 1.
     */
    private void animateSwipeOut() {
        settleAnimator = ValueAnimator.ofFloat(offsetX, getWidth());
        settleAnimator.addUpdateListener(new ProgressUpdateListener(this));
        settleAnimator.addListener(new AnimatorStateListener(this));
        float baseTime = getWidth() / (float) animationDuration;
        float distance = (getWidth() - Math.abs(offsetX)) / getWidth() * animationDuration;
        long baseTime2 = (long) (distance * (baseTime / (Math.max(1, velocityX))));
        long duration = Math.min(animationDuration, baseTime2);
        settleAnimator.setDuration(duration);
        settleAnimator.start();
    }

    /**
     * The duration is 250 ms scaled by (width − this view's own translationX) / width, so it is
     * the full 250 ms while the row itself is not translated.
     */
    private void animateSnapBack() {
        settleAnimator = ValueAnimator.ofFloat(offsetX, 0);
        settleAnimator.addUpdateListener(new ProgressUpdateListener2(this));
        settleAnimator.addListener(new ProgressAnimationListener(this));
        settleAnimator.setDuration((long) (animationDuration * (getWidth() - getTranslationX()) / getWidth()));
        settleAnimator.start();
    }

    /**
     * The tracker is obtained lazily on the first event that needs it and released by
     * recycleVelocityTracker after UP or CANCEL.
     */
    public void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Fills the %1$s placeholder with the user's preferred name and appends a space and the
     * formatted date. The name becomes a bold, level-coloured link to messageCallback, and the
     * date is styled as detail text.
     */
    public void formatSingleNameText(String template, Notification2 activity, ResultListener messageCallback) {
        int nameArg = template.indexOf("%1$s");

        String name = activity.getUser().getPreferredName();
        String messageText = String.format(template, name);
        String timeText = TimeFormatter.formatDate(activity.getDate(), getResources());
        // The time starts one character after the formatted message, past the added space; for
        // "Ann joined" (length 10) it starts at index 11.
        int timeIndex = messageText.length() + 1;
        messageText += " " + timeText;

        // If the template has no %1$s, nothing is set and the description keeps its previous text.
        if (nameArg != -1) {
            SpannableString span = createClickableSpan(nameArg, messageCallback, name.length(), messageText);
            span = applyColorAndBoldSpan(nameArg, activity.getUser().getLevel(), name.length(), span);
            span = applyDetailSpan(timeIndex, timeText.length(), span);
            setDescription(span);
        }
    }

    /**
     * Runs the same steps as formatSingleNameText; setActivityEventData calls it for type 8 with a
     * template made of the placeholder alone.
     */
    public void formatSingleNameTextAlt(String template, Notification2 activity, ResultListener messageCallback) {
        int nameArg = template.indexOf("%1$s");

        String name = activity.getUser().getPreferredName();
        String messageText = String.format(template, name);
        String timeText = TimeFormatter.formatDate(activity.getDate(), getResources());
        int timeIndex = messageText.length() + 1;
        messageText += " " + timeText;

        if (nameArg != -1) {
            SpannableString span = createClickableSpan(nameArg, messageCallback, name.length(), messageText);
            span = applyColorAndBoldSpan(nameArg, activity.getUser().getLevel(), name.length(), span);
            span = applyDetailSpan(timeIndex, timeText.length(), span);
            setDescription(span);
        }
    }

    /**
     * Fills %1$s with the user's name and %2$s with a cord description (types 3 and 4) or a
     * recipient's name (type 6), falling back to fixed words when those are absent. Both names
     * become bold clickable spans, and the time is appended as in formatSingleNameText.
     */
    public void formatTwoNameText(String template, Notification2 activity, ResultListener messageCallback, ResultListener pageCallback) {

        int userArg = template.indexOf("%1$s");
        int pageArg = template.indexOf("%2$s");

        String name = activity.getUser().getPreferredName();
        String page = null;

        // Types 3 and 4 colour the page name from the cord id, and type 6 uses the recipient's
        // level; any other type sets colour 0, which is fully transparent as an Android colour
        // int.
        int color = -1631175;

        if (activity.getType() == 3 || activity.getType() == 4) {
            page = "someChannel";

            if (activity.getCord() != null) {
                page = activity.getCord().getDescription();
                color = BitmapUtils.parseColor(activity.getCord().getId());
            }
        } else if (activity.getType() == 6) {
            page = "someGroup";

            if (activity.getRecipient() != null) {
                page = activity.getRecipient().getPreferredName();
                color = activity.getRecipient().getLevel();
            }
        } else
            color = 0;


        String messageText = String.format(template, name, page);
        String timeText = TimeFormatter.formatDate(activity.getDate(), getResources());
        int timeIndex = messageText.length() + 1;
        messageText += " " + timeText;

        if (userArg != -1) {
            SpannableString span = createClickableSpan(userArg, messageCallback, name.length(), messageText);
            span = applyColorAndBoldSpan(userArg, activity.getUser().getLevel(), name.length(), span);

            // The page position assumes %1$s comes before %2$s: the template index is shifted by
            // the name length minus 4. For example, in "%1$s added you to %2$s" with the name
            // "Ann", pageArg is 18 and pageDiff is −1, so the page starts at 17 in the formatted
            // text.
            int pageDiff = name.length() - "%1$s".length();
            span = applyClickableSpan(pageArg + pageDiff, pageCallback, page.length(), span);
            span = applyColorAndBoldSpan(pageArg + pageDiff, color, page.length(), span);
            span = applyDetailSpan(timeIndex, timeText.length(), span);
            setDescription(span);
        }
    }

    /**
     * Draws white top and bottom border lines. While highlighted, selection-coloured lines are
     * drawn one pixel inside them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, getWidth(), 0, borderPaint);
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, borderPaint);

        if (highlighted) {
            canvas.drawLine(0f, 1f, getWidth(), 1f, selectionPaint);
            canvas.drawLine(0f, getHeight() - 2, getWidth(), getHeight() - 2, selectionPaint);
        }
        // The strip uncovered by a rightward drag is filled with the selection colour, so the
        // revealed area is not left blank.
        if (offsetX > 0) {
            canvas.drawRect(0f, 0f, offsetX, getHeight(), selectionPaint);
        }
    }

    /**
     * Starts a new SpannableString over the full text. The span covers [offset, offset + length),
     * and each clickable span wraps its callback in a LinkSpan bound to this view.
     */
    public SpannableString createClickableSpan(int offset, ResultListener messageCallback, int interactionLength, String messageText) {
        SpannableString ss = new SpannableString(messageText);

        ClickableSpan clickableSpan = new LinkSpan(this, messageCallback);
        ss.setSpan(clickableSpan, offset, offset + interactionLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;

    }

    public SpannableString applyClickableSpan(int offset, ResultListener clickCallback, int interactionLength, SpannableString ss) {
        ClickableSpan clickableSpan = new LinkSpan(this, clickCallback);
        ss.setSpan(clickableSpan, offset, offset + interactionLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public SpannableString applyColorAndBoldSpan(int offset, int color, int interactionLength, SpannableString ss) {
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        ss.setSpan(fcs, offset, offset + interactionLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
        ss.setSpan(bold, offset, offset + interactionLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * The time is tinted with the fields colour and shown at 80% of the text size.
     */
    public SpannableString applyDetailSpan(int offset, int interactionLength, SpannableString ss) {

        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.fields));
        ss.setSpan(fcs, offset, offset + interactionLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan rss = new RelativeSizeSpan(0.80f);
        ss.setSpan(rss, offset, offset + interactionLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    public void setDescription(Spannable description) {
        descriptionView.setText(description);
    }

    /**
     * The description is limited to the measured width minus three 1/32 margins, the small padding
     * and one circle unit. The margins use the current getWidth(), which is 0 before the first
     * layout, so on that first pass only the padding and circle width are subtracted.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - (getWidth() / 32 * 3 + ViewDimens.getSmallPadding() + ViewDimens.getCircleUnitWidth());
        descriptionView.setMaxWidth(maxWidth);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The avatar sits width/32 from the left and is centred vertically, the action icon is flush
     * with the right edge, and the description starts two margins past the avatar. For example,
     * with width 320 and a 40 px avatar the description starts at x = 60.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int margin = getWidth() / 32;

        int x = margin;
        int y = (getHeight() - avatarView.getMeasuredHeight()) / 2;
        avatarView.layout(x, y, x + avatarView.getMeasuredWidth(), y + avatarView.getMeasuredHeight());

        x = getWidth() - actionIcon.getMeasuredWidth();
        y = (getHeight() - actionIcon.getMeasuredHeight()) / 2;
        actionIcon.layout(x, y, x + actionIcon.getMeasuredWidth(), y + actionIcon.getMeasuredHeight());

        int h = descriptionView.getMeasuredHeight();
        x = margin * 2 + avatarView.getMeasuredWidth();
        y = (getHeight() - h) / 2;
        descriptionView.layout(x, y, x + descriptionView.getMeasuredWidth(), y + descriptionView.getMeasuredHeight());

    }

    /**
     * The observer is added on attach and removed on detach, so contact changes reach the row only
     * while it is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        contactsController.addObserver(contactsListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        contactsController.removeObserver(contactsListener);
    }
}
