/*
 * A contact list row built in code as a FrameLayout, holding an avatar, two text lines, a lock
 * icon, a check or caret icon, a plus icon, a group badge, an optional header divider, and a red
 * remove overlay placed past the right edge. onLayout places every child by hand from the row
 * width and a shared circle unit, and shifts all content down by the divider height when a header
 * is shown. onTouchEvent classifies a press as a tap or a fling from its duration, horizontal
 * velocity and distance, toggles selection, and reports taps to one of three ResultListener
 * callbacks. Deletion is run by ContactDeleteClickListener and its animator listeners, which read
 * package-private fields such as userId, collapsing and deleteAnimator directly.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

/**
 * Represents a contact in the contacts list.
 *
 */
public class ContactListItem extends FrameLayout {
    /**
     * Plus icon shared by every row's addIcon; it is built by the first row constructed.
     */
    private static Bitmap plusBitmap;
    /**
     * Passed to every callback, and also the seed for the row's colours through
     * BitmapUtils.parseColor in bindUser.
     */
    String userId;

    @SuppressWarnings("FieldCanBeLocal")
    private AvatarView avatarView;
    private TextView userNameView;
    @SuppressWarnings("FieldCanBeLocal")
    private TextView displayNameView;
    private Paint circlePaint;
    private RemoveOverlayView deleteArea;
    /**
     * Receives the user id through onString after the delete animation ends and the row has been
     * hidden.
     */
    ResultListener deleteCallback;
    /**
     * Receives displayName and the contact details on a tap; it takes precedence over
     * everyoneCallback.
     */
    ResultListener clickCallback;
    /**
     * Used only when clickCallback is null; it receives the new selection state through onBoolean.
     */
    private ResultListener everyoneCallback;
    /**
     * Receives userName rather than displayName on a tap, and only on rows that are deletable and
     * not selectable.
     */
    private ResultListener detailClickCallback;
    @SuppressWarnings("FieldCanBeLocal")
    private ImageView selectionIcon;
    private ImageView addIcon;
    /**
     * The group badge.
     */
    private GroupBadgeView groupBadge;
    /**
     * Set by ContactDeleteClickListener while the row collapses and cleared by
     * DeleteAnimatorListener when the animation ends.
     */
    ValueAnimator deleteAnimator;
    /**
     * Press start and duration in milliseconds; a press of 100 ms or less is always treated as a
     * tap.
     */
    private long pressStartTime;
    private long pressDuration;
    private String userName;

    String displayName;

    String contactEmail;

    String contactPhone;

    int colorHex;

    /**
     * Scaled touch slop in pixels; a release less than this horizontal distance from the down
     * point can count as a tap.
     */
    private float touchSlop;
    private VelocityTracker velocityTracker;
    private float touchStartX;
    private float touchStartY;
    /**
     * Display density; its reciprocal is used as the velocity cap in onTouchEvent.
     */
    private float density;
    private float touchX;
    private float touchY;
    private ValueAnimator touchAnimator;

    /**
     * Selectable rows toggle itemSelected on a tap, and while unselected they draw a filled circle
     * where the check icon sits.
     */
    boolean selectable  = false;
    boolean itemSelected = false;
    private boolean inAutoComplete;
    /**
     * Horizontal shift for the row's content; reset() applies it to each child's translation, and
     * onDraw adds it to the circle's x position.
     */
    private float swipeOffset = 0;
    /**
     * Release velocity in pixels per millisecond, where the value 1 marks a tap or a motion too
     * slow to be a fling; the click branches in onTouchEvent test for exactly 1.
     */
    private float swipeVelocity = 0;
    private boolean tracking = false;
    /**
     * Blocks a second delete animation from starting; reset() clears it.
     */
    boolean collapsing = false;
    private boolean inContactSync = false;
    /**
     * Locked rows ignore taps on the remove overlay.
     */
    boolean locked = false;
    /**
     * Deletable rows feed the velocity tracker; when this is false, a short, still tap counts as a
     * click even on rows that are not selectable.
     */
    private boolean deletable = true;
    private RelativeLayout dividerView = null;
    private int screenUnit;
    /**
     * When true, the top getFilterBarOffset pixels hold the header divider, and all content is
     * centred in the space below it.
     */
    private boolean showDivider;
    private boolean privateAccount = false;
    private boolean friendshipRequested = false;
    private boolean groupMode;

    private int defaultBackground = Color.TRANSPARENT;
    /**
     * Background shown while a finger is down on the row.
     */
    private int selectionColor = Color.WHITE;

    private ImageView lockIcon;

    /**
     * Width of the remove overlay, 1.5 circle units; for example, a 100 px unit gives 150 px.
     */
    private int deleteWidth;

    public ContactListItem(Context context) {
        this(context, null);
    }

    public ContactListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds every child once. FrameLayout draws children in the order they are added, so the
     * later views (remove overlay, plus icon, group badge, lock icon) draw above the earlier ones.
     */
    public ContactListItem(Context context,
                           AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager winMan = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display metrics are read only to get the density.
        winMan.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        setOnClickListener(new ContactItemClickListener(this));

        avatarView = new AvatarView(context);
        FontUtils.setTwoThirdsScreen(avatarView);
        // Center vertically; the rest is handled during layout.
        addView(avatarView);

        selectionIcon = new ImageView(context);
        selectionIcon.setVisibility(View.INVISIBLE);
        FontUtils.wrapContent(selectionIcon);

        addIcon = new ImageView(context);
        addIcon.setVisibility(View.INVISIBLE);
        FontUtils.wrapContent(addIcon);

        addView(selectionIcon);

        userNameView = new TextView(context);
        userNameView.setTextAppearance(context,R.style.SmallerText);
        FontUtils.wrapContent(userNameView);
        userNameView.setTextColor(getResources().getColor(R.color.fields));
        addView(userNameView);

        displayNameView = new TextView(context);
        FontUtils.wrapContent(displayNameView);
        displayNameView.setTextAppearance(context,R.style.SmallText);
        displayNameView.setTextColor(getResources().getColor(R.color.settings_grey));
        addView(displayNameView);

        circlePaint = new Paint();
        circlePaint.setColor(getResources().getColor(R.color.top_bar_text_grey));
        circlePaint.setAntiAlias(true);

        deleteArea = new RemoveOverlayView(context);
        deleteArea.setBackgroundColor(Color.RED);
        FontUtils.wrapContent(deleteArea);
        deleteArea.setOnClickListener(new ContactDeleteClickListener(this));

        addView(deleteArea);

        // Save our unit for precalculating layouts
        screenUnit = ViewDimens.getCircleUnitWidth();
        deleteWidth = (int) (screenUnit * 1.5);

        // Enable ViewGroup onDraw()
        setWillNotDraw(false);

        // Decoded only while the static is still null, then tinted with a fixed colour value and
        // scaled to a quarter of the circle unit in both width and height.
        if (plusBitmap == null) {
            plusBitmap = Bitmap.createScaledBitmap(BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.plus, -9972420), ViewDimens.getCircleUnitWidth() / 4, ViewDimens.getCircleUnitWidth() / 4, true);
        }
        addIcon.setImageBitmap(plusBitmap);

        addView(addIcon);

        groupBadge = new GroupBadgeView(context);
        addView(groupBadge);
        // Starts hidden; setGroup shows it, and onLayout hides it again when groupMode is false.
        groupBadge.setVisibility(GONE);

        lockIcon = new ImageView(context);
        lockIcon.setImageBitmap(BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.lock, getResources().getColor(R.color.settings_grey)));
        lockIcon.setScaleType(ImageView.ScaleType.CENTER);
        FontUtils.wrapContent(lockIcon);
        // Made visible only by setIsPrivateAccount(true).
        lockIcon.setVisibility(GONE);
        addView(lockIcon);
    }

    /**
     * Paints an empty-selection circle at the check icon's position, for rows that are selectable
     * and not selected.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With a divider, content uses the area below it: a height of 120 and an offset of 30 give
        // actualHeight 90 and actualTop 30, so the vertical centre is at 45 + 30 = 75.
        int actualHeight = showDivider ? (getHeight() - ViewDimens.getFilterBarOffset()) : getHeight();
        int actualTop = showDivider ? ViewDimens.getFilterBarOffset() : 0;

        // Draw selection for selectable list items.
        if (selectable && !this.itemSelected) {
            int selectionSpacing = getWidth() / 32;
            // Matches selectionIcon's left edge from onLayout, plus swipeOffset; adding half the
            // icon width below gives the centre. Example: width 320 and icon 32 give a spacing of
            // 10, a left edge of 320 - 32 - 20 = 268, a centre x of 284 and a radius of 16.
            int circleCentreX = (int) (getWidth() - selectionIcon.getWidth() - selectionSpacing * 2 + swipeOffset);
            int circleCentreY = actualHeight / 2 + actualTop;

            // Fill the circle in.
            canvas.drawCircle(circleCentreX + selectionIcon.getWidth() / 2, circleCentreY, selectionIcon.getWidth() / 2, circlePaint);
        }
    }

    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Rows shown in the autocomplete dropdown return false, leaving touch handling to the
        // dropdown.
        if (isInAutoComplete()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressStartTime = System.currentTimeMillis();
                if (touchAnimator != null) {
                    // Cancel any running animation.
                    touchAnimator.cancel();
                    touchAnimator = null;
                }
                setBackgroundColor(selectionColor);
                touchX = event.getX();
                touchY = event.getY();
                touchStartX = touchX;
                touchStartY = touchY;
                // Only deletable rows get a velocity tracker; without one, the release falls
                // through to the tap value 1.
                if (deletable) {
                    tracking = true;
                    swipeVelocity = 0;
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(event);
                }
                // Returning true for ACTION_DOWN is what makes Android deliver the following MOVE
                // and UP events to this row.
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                // Touch cancelled: clear state
                if (itemSelected) {
                    setBackgroundColor(Color.WHITE);
                } else {
                    setBackgroundColor(defaultBackground);
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                swipeVelocity = 1;
                break;
            case MotionEvent.ACTION_UP:
                // Finger up
                if (itemSelected) {
                    setBackgroundColor(Color.WHITE);
                } else {
                    setBackgroundColor(defaultBackground);
                }
                // Lets parent views intercept touch events again.
                requestDisallowInterceptTouchEvent(false);
                pressDuration = System.currentTimeMillis() - pressStartTime;
                tracking = false;
                // Only presses longer than 100 ms that have a tracker get a measured velocity;
                // anything else is treated as a tap.
                if (pressDuration > 100 && velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // PX/ms
                    velocityTracker.computeCurrentVelocity(1, 1 / density);
                    swipeVelocity = velocityTracker.getXVelocity();
                    // Speeds below 0.2 px/ms are reset to the tap marker 1.
                    if (Math.abs(swipeVelocity) < 0.2f) {
                        // If we've moved too slowly for a fling, consider it a click or discarded motion
                        swipeVelocity = 1;
                    }
                    velocityTracker.recycle();
                    velocityTracker = null;
                } else {
                    // Probably a tap:
                    swipeVelocity = 1;
                }

                float dX = event.getX() - touchStartX;

                // A click needs the tap marker, a horizontal move under touch slop, and a row that
                // is selectable or not deletable. For example, with a slop of 16, a selectable row
                // moved 10 px toggles its selection.
                if (swipeVelocity == 1 && (selectable || !deletable) && Math.abs(dX) < touchSlop) {
                    if (selectable) {
                        setItemSelected(!itemSelected);
                    }

                    // Was a click; send to callback
                    if (clickCallback != null) {
                        performClick();
                        clickCallback.onDetails(userId, displayName, contactEmail, contactPhone, colorHex);
                    } else if (everyoneCallback != null) {
                        performClick();
                        everyoneCallback.onBoolean(itemSelected);
                    }
                    break;
                } else if (swipeVelocity == 1 && !selectable && Math.abs(dX) < touchSlop && detailClickCallback != null) {
                    detailClickCallback.onDetails(userId, userName, contactEmail, contactPhone, colorHex);
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns a recycled row to its default state: visible, with no offset, not collapsing, and
     * with the velocity tracker released.
     */
    public void reset() {
        setVisibility(View.VISIBLE);
        swipeVelocity = 0;
        tracking = false;
        // Manual offset cache
        swipeOffset = 0;
        collapsing = false;
        deleteArea.setTranslationX(swipeOffset);
        avatarView.setTranslationX(swipeOffset);
        userNameView.setTranslationX(swipeOffset);
        displayNameView.setTranslationX(swipeOffset);
        selectionIcon.setTranslationX(swipeOffset);
        if (deleteAnimator != null) {
            deleteAnimator.cancel();
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        invalidate();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int gutterWidth = getWidth() / 32;

        int actualHeight = showDivider ? (getHeight() - ViewDimens.getFilterBarOffset()) : getHeight();
        int actualTop = showDivider ? ViewDimens.getFilterBarOffset() : 0;

        left = gutterWidth;
        // The avatar is vertically centred in the content area, one gutter in from the left.
        top = (actualHeight - avatarView.getHeight()) / 2 + actualTop;
        bottom = top + avatarView.getHeight();
        right = left + avatarView.getWidth();
        avatarView.layout(left, top, right, bottom);
        // The two text lines are centred as one block. With actualHeight 90 and line heights of 20
        // and 16, displayNameView's top is (90 - 36) / 2 = 27, and userNameView starts one display
        // line lower.
        bottom = (actualHeight - (userNameView.getLineHeight() + displayNameView.getLineHeight())) / 2 + actualTop;
        left = right + gutterWidth;
        right = left + displayNameView.getWidth();
        top = bottom;
        bottom = bottom + displayNameView.getHeight();
        displayNameView.layout(left, top, right, bottom);
        right = left + userNameView.getWidth();
        top = top + displayNameView.getLineHeight();
        bottom = top + userNameView.getHeight();
        userNameView.layout(left, top, right, bottom);

        // Places the lock just right of the display name: the top lands a tenth of a line below
        // the display name's top, and the left edge is the text left plus the name width plus half
        // a gutter. For example, 60 + 80 + 5 = 145.
        top = top - displayNameView.getLineHeight() * 9 / 10;
        left = left - gutterWidth + displayNameView.getMeasuredWidth() + 3 * gutterWidth / 2;
        right = left + lockIcon.getMeasuredWidth();
        bottom = top + lockIcon.getMeasuredHeight();

        lockIcon.layout(left, top, right, bottom);

        // The selection icon is centred vertically with its right edge two gutters from the row's
        // edge; addIcon reuses the same top, so the two icons align at the top.
        int selectionTop = (actualHeight - selectionIcon.getHeight()) / 2 + actualTop;
        int selectionLeft = getWidth() - selectionIcon.getWidth() - gutterWidth * 2;
        int selectionRight = selectionLeft + selectionIcon.getWidth();
        int selectionBottom = +selectionTop + selectionIcon.getHeight();
        selectionIcon.layout(selectionLeft, selectionTop, selectionRight, selectionBottom);

        int addIconLeft = getWidth() - addIcon.getWidth() - gutterWidth * 2;
        int addIconRight = addIconLeft + addIcon.getWidth();
        int addIconBottom = +selectionTop + addIcon.getHeight();

        addIcon.layout(addIconLeft, selectionTop, addIconRight, addIconBottom);

        // Delete area layout
        left = getWidth();
        // The remove overlay starts at the row's right edge and runs from the content top to the
        // full height, so it lies outside the row's bounds.
        top = actualTop;
        right = left + deleteWidth;
        bottom = getHeight();
        deleteArea.layout(left, top, right, bottom);

        if (isGroupMode()) {
            // The badge's top-left corner is set 1.5 blur radii up and left of the avatar's
            // top-left, so it overlaps the avatar's corner; its size comes from the badge's own
            // measure.
            int blurRadius = (int) (groupBadge.blurRadius * 1.5f);
            left = gutterWidth;
            top = (actualHeight - avatarView.getHeight()) / 2 + actualTop;
            right = left;
            bottom = top + avatarView.getHeight();
            left = left - blurRadius;
            top = top - blurRadius;
            right = right + blurRadius;
            bottom = bottom + blurRadius;
            groupBadge.layout(left, top, left + groupBadge.getWidth(), top + groupBadge.getHeight());
        } else {
            groupBadge.setVisibility(GONE);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setContactDetails(String email, String phone) {
        this.contactEmail = email;
        this.contactPhone = phone;
        avatarView.loadFace(phone, email);
    }

    public void setBitmap(Bitmap bitmap) {
        avatarView.setFaceBitmap(bitmap);
    }

    public Bitmap getFaceBitmap() {
        return avatarView.getFaceBitmap();
    }

    /**
     * The user id seeds the avatar colour, colorHex and check tint, badge colour, and display name
     * colour through BitmapUtils.parseColor; the last one replaces the grey set in the
     * constructor.
     */
    public void bindUser(String userId, String fullName) {
        this.userName = fullName;
        userNameView.setText(fullName);

        avatarView.setColorFromName(userId, fullName);
        setColorHex(userId);
        groupBadge.setBadgeColor(BitmapUtils.parseColor(userId));
        displayNameView.setTextColor(BitmapUtils.parseColor(userId));
    }

    /**
     * Also replaces the selection icon with a caret tinted in the same colour and makes it
     * visible; a later call to setColorHex or setIsFriendshipRequested replaces that image again.
     */
    public void setCircleColor(int circleColor) {
        avatarView.setCircleColor(circleColor);
        setShowRightCaret(circleColor);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        userNameView.setText(userName);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        displayNameView.setText(displayName);
    }

    public void setFirstInitial(String firstInitial) {
        avatarView.setFirstInitial(firstInitial);
    }

    /**
     * colorHex is the value sent to callbacks. setIsPrivateAccount does not redraw the check, so
     * it must run before bindUser for a private account to get the grey check.
     */
    private void setColorHex(String userId) {
        colorHex = BitmapUtils.parseColor(userId);
        selectionIcon.setImageBitmap(BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.check, colorHex));
        if (friendshipRequested || privateAccount) {
            selectionIcon.setImageBitmap(BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.check, getResources().getColor(R.color.settings_grey)));
        }
    }

    private void setShowRightCaret(int circleColor) {
        Bitmap caretBitmap;
        caretBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.back_arrow, circleColor);
        // The back arrow is turned 180 degrees so it points right.
        caretBitmap = BitmapUtils.rotateBitmap(caretBitmap, 180);
        selectionIcon.setImageBitmap(caretBitmap);
        selectionIcon.setVisibility(View.VISIBLE);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        this.invalidate();
    }

    public void setSelectionColor(int color) {
        this.selectionColor = color;
    }

    /**
     * Applied immediately, and restored after each release or cancel while the row is unselected.
     */
    public void setDefaultBackgroundColor(int color) {
        this.defaultBackground = color;
        setBackgroundColor(color);
    }

    public boolean isItemSelected() {
        return this.itemSelected;
    }

    /**
     * Selected rows get a white background and a visible check. In the contact sync view, the user
     * name line is replaced with a tap-to-remove or tap-to-add string.
     */
    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
        if (itemSelected) {
            this.setBackgroundColor(Color.WHITE);

            showSelectionIcon();
            if (inContactSync) {
                userNameView.setText(R.string.inst_tap_to_remove);
            }
            this.invalidate();
        } else {
            this.setBackgroundColor(defaultBackground);
            hideSelectionIcon();
            if (inContactSync) {
                userNameView.setText(R.string.inst_tap_to_add);
            }
            this.invalidate();
        }
    }

    public void setEveryoneCount(int count) {
        avatarView.setEveryoneCount(count);
    }

    public void showSelectionIcon() {
        selectionIcon.setVisibility(View.VISIBLE);
    }

    public void hideSelectionIcon() {
        selectionIcon.setVisibility(View.INVISIBLE);
    }

    public void showAddIcon() {
        addIcon.setVisibility(View.VISIBLE);
    }

    public void hideAddIcon() {
        addIcon.setVisibility(View.INVISIBLE);
    }

    public void setDeleteCallback(ResultListener deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    public void setEveryoneCallback(ResultListener everyoneCallback) {
        this.everyoneCallback = everyoneCallback;
    }

    public void setOnClickCallback(ResultListener callback) {
        this.clickCallback = callback;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setInContactSyncView(boolean isInContactSync) {
        this.inContactSync = isInContactSync;
    }

    public boolean isInAutoComplete() {
        return inAutoComplete;
    }

    public void setInAutoComplete(boolean inAutoComplete) {
        this.inAutoComplete = inAutoComplete;
    }

    /**
     * The divider is inflated once, and its header text is set only then; a later call with a
     * different header while the divider is shown keeps the old text.
     */
    public void setDivider(boolean showDivider, String header) {
        this.showDivider = showDivider;
        if (showDivider) {
            if (dividerView == null) {
                dividerView = (RelativeLayout) inflate(getContext(), R.layout.contact_list_divider, null);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ViewDimens.getFilterBarOffset());
                dividerView.setLayoutParams(params);
                addView(dividerView);
                TextView headerText = (TextView) dividerView.findViewById(R.id.text);
                headerText.setText(header);
            }
        } else {
            // indexOfChild guards against removing a view that is not attached to this row.
            if (dividerView != null && indexOfChild(dividerView) != -1) {
                this.removeView(dividerView);
                dividerView = null;
            }
        }
    }

    @Override
    public String toString() {
        // Uses displayName when it is not empty and otherwise falls back to userName.
        if (!TextUtils.isEmpty(displayName)) {
            return "contactlistitem-" + displayName;
        }
        return "contactlistitem-" + userName;
    }

    public void setOnClickCallbackDetail(ResultListener detailClickCallback) {
        this.detailClickCallback = detailClickCallback;
    }

    public boolean isGroupMode() {
        return groupMode;
    }

    /**
     * Shows the badge for either value; when groupMode is false, onLayout hides it again on the
     * next layout pass.
     */
    public void setGroup(boolean groupMode) {
        this.groupMode = groupMode;
        groupBadge.setVisibility(VISIBLE);
        this.invalidate();
    }

    public void setIsPrivateAccount(boolean isPrivateAccount) {
        privateAccount = isPrivateAccount;
        if (privateAccount) {
            lockIcon.setVisibility(VISIBLE);
        } else {
            lockIcon.setVisibility(GONE);
        }
    }

    /**
     * Greys the check only when the flag is true; clearing the flag leaves the current image until
     * setColorHex runs again.
     */
    public void setIsFriendshipRequested(boolean isFriendshipRequested) {
        friendshipRequested = isFriendshipRequested;
        if (friendshipRequested) {
            selectionIcon.setImageBitmap(BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.check, getResources().getColor(R.color.settings_grey)));
        }
    }

}
