/*
 * Shows a square header for the current message. A title and time sit centred in the middle, a
 * heart above them, and below them a row of dial, forward and reply-bubble buttons whose
 * visibility bindMessage sets from a button-state code. Each button's tap goes to its own listener
 * class, which reaches back into this view's package-visible controller fields. While attached it
 * listens to the current-user controller so the filled heart follows the user's color. Children
 * are measured by hand when created or rebound, and onLayout places them from those sizes.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.ui.NavBarImageView;
import welbebex.cord.ui.tabletNavBar.TabletNavBarView;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.DisplayUtils;
import welbebex.cord.util2.FontUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MessageHeaderView extends FrameLayout implements NavBarItem {

    /**
     * Package-visible so the click and user listener classes can call the controllers directly.
     */
    CurrentUserController userController;
    WearMessageSender messagesController;
    DialerPadManager dialerPadController;
    ContactsManager contactsController;
    AudioPlayerController audioPlayerController;
    /**
     * Heart tinted with the user color, shown when filled. heartBitmap holds the grey-tinted heart
     * shown otherwise.
     */
    private Bitmap filledHeart;
    private TextView titleView;
    private TextView timeView;
    private NavBarImageView heartView;
    private NavBarImageView dialView;
    private NavBarImageView forwardView;
    private NavBarImageView bubbleView;
    private Bitmap heartBitmap;

    /**
     * Side of the square header, given by the caller. Measuring and centring use it instead of the
     * actual bounds.
     */
    private int width;

    /**
     * Tracks which heart bitmap is shown, so toggleHeart can flip it.
     */
    private boolean heartFilled = false;

    /**
     * Static and recomputed from paddingDp by every constructor. It caps the text width at width
     * minus the padding on both sides.
     */
    public static int padding;
    public static int paddingDp = 15;

    UserListener userListener = new MessageHeaderUserListener(this);

    private Context context;

    public MessageHeaderView(Context context, int width) {
        this(context, null, 0, width);
    }

    /**
     * getDependencies must run before setupViews, which reads the user color and calls the
     * dialer-pad controller.
     */
    public MessageHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int width) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        padding = DisplayUtils.dpToPx(paddingDp);
        getDependencies();
        setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        this.width = width;

        setupViews();
        refreshColor();
    }

    private void getDependencies() {
        userController = (CurrentUserController) CordApplication.getController("currentUserController");
        messagesController = (WearMessageSender) CordApplication.getController("messagesController");
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        audioPlayerController = (AudioPlayerController) CordApplication.getController("audioPlayerController");
        contactsController = (ContactsManager) CordApplication.getController("contactsController");
    }

    private void register() {
        userController.addListener(userListener);
    }

    private void unregister() {
        userController.removeListener(userListener);
    }

    /**
     * The buttons are added before the text views and the avatar, so the later views draw over
     * them where they overlap.
     */
    private void setupViews() {
        setupHeartButton();
        setupDeleteButton();
        setupForwardButton();
        setupBubbleButton();

        titleView = new TextView(context);
        titleView.setText("Sender Sender Sender Sender Sender");
        titleView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        titleView.setTextAppearance(getContext(), R.style.MediumText);
        titleView.setTextColor(userController.getUserColor());
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxWidth(width - padding * 2);
        titleView.setVisibility(VISIBLE);

        addView(titleView);
        int spec = MeasureSpec.UNSPECIFIED;
        // onMeasure never measures children, so this manual measure sets the size that
        // super.onLayout gives the view and that onLayout then reads through getWidth.
        titleView.measure(spec, spec);

        timeView = new TextView(context);
        timeView.setText("3 Days Ago");
        timeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        timeView.setTextAppearance(getContext(), R.style.SmallText);
        timeView.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
        timeView.setGravity(Gravity.CENTER);
        timeView.setMaxWidth(width - padding * 2);
        timeView.setVisibility(VISIBLE);

        addView(timeView);
        timeView.measure(spec, spec);

        // The avatar is kept in no field, so onLayout never moves it; it stays where the
        // FrameLayout pass puts it.
        ContactAvatarView avatarView = new ContactAvatarView(context, TabletNavBarView.thickness, R.drawable.clock_tablet_large);
        addView(avatarView);
    }

    private void setupHeartButton() {
        heartView = new NavBarImageView(context);
        int color = getResources().getColor(R.color.top_bar_text_grey);
        heartBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.heart_title, color);
        // Builds filledHeart now, while the grey heart is the one shown first.
        setupColoredHeartWithColor(userController.getUserColor());

        heartView.setImageBitmap(heartBitmap);
        heartView.setScaleType(ImageView.ScaleType.CENTER);
        heartView.setVisibility(VISIBLE);
        FontUtils.wrapContent(heartView);

        heartView.setOnClickListener(new FavoriteClickListener(this));

        addView(heartView);
        int spec = MeasureSpec.UNSPECIFIED;
        heartView.measure(spec, spec);
    }

    private void setupDeleteButton() {
        dialView = new NavBarImageView(context);
        int color = getResources().getColor(R.color.top_bar_text_grey);
        Bitmap dialBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.delete, color);

        dialView.setImageBitmap(dialBitmap);
        dialView.setScaleType(ImageView.ScaleType.CENTER);
        dialView.setVisibility(VISIBLE);
        FontUtils.wrapContent(dialView);

        dialView.setOnClickListener(new CallClickListener(this));

        addView(dialView);
        int spec = MeasureSpec.UNSPECIFIED;
        dialView.measure(spec, spec);
    }

    private void setupBubbleButton() {
        bubbleView = new NavBarImageView(context);
        int color = getResources().getColor(R.color.top_bar_text_grey);
        Bitmap replyBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.bubble, color);

        bubbleView.setImageBitmap(replyBitmap);
        bubbleView.setScaleType(ImageView.ScaleType.CENTER);
        bubbleView.setVisibility(VISIBLE);

        bubbleView.setOnClickListener(new ReplyClickListener(this));

        dialerPadController.notifyDialogShown();

        FontUtils.wrapContent(bubbleView);

        int spec = MeasureSpec.UNSPECIFIED;
        bubbleView.measure(spec, spec);

        addView(bubbleView);
    }

    private void setupForwardButton() {
        forwardView = new NavBarImageView(context);
        int color = getResources().getColor(R.color.top_bar_text_grey);
        Bitmap forwardBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.forward_material, color);

        forwardView.setImageBitmap(forwardBitmap);
        forwardView.setScaleType(ImageView.ScaleType.CENTER);
        forwardView.setVisibility(VISIBLE);
        FontUtils.wrapContent(forwardView);

        forwardView.setOnClickListener(new ForwardClickListener(this));

        addView(forwardView);
        int spec = MeasureSpec.UNSPECIFIED;
        forwardView.measure(spec, spec);
    }

    private void setupColoredHeartWithColor(int color) {
        Resources resources = getResources();
        filledHeart = BitmapUtils.decodeResourceTintedColor(resources, R.drawable.heart_title, color);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        register();
        refreshColor();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregister();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a width-by-width square whatever the parent's specs, and measures no children.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int heartWidth = heartView.getWidth();
        int heartHeight = heartView.getHeight();
        int forwardWidth = forwardView.getWidth();
        int forwardHeight = forwardView.getHeight();
        int dialWidth = dialView.getWidth();
        int dialHeight = dialView.getHeight();
        int bubbleWidth = bubbleView.getWidth();

        // Horizontal centring uses the width field, not the laid-out bounds.
        int bubbleLeft = (width - bubbleWidth) / 2;
        int heartLeft = (width - heartWidth) / 2;
        int dialLeft;
        // With forward visible, the row spans two dial widths plus the forward width: dial on the
        // left, a gap one dial wide, then forward. Example: width 300, dial 40 and forward 40 give
        // dialLeft 90 and forwardLeft 170.
        if (forwardView.getVisibility() == VISIBLE) {
            dialLeft = (width - (dialWidth * 2 + forwardWidth)) / 2;
        } else {
            dialLeft = (width - (dialWidth)) / 2;
        }
        int forwardLeft = dialLeft + dialWidth * 2;

        int titleWidth = titleView.getWidth();
        int titleHeight = titleView.getHeight();
        int timeWidth = timeView.getWidth();
        int timeHeight = timeView.getHeight();

        // Title and time form one centred block. Example: width 300, title 30 and time 20 give a
        // block top of 125, and the bottom row starts at 175.
        int middleHeight = titleHeight + timeHeight;
        int middleTop = (width - middleHeight) / 2;
        int bottomTop = middleTop + middleHeight;

        int titleLeft = (width - titleWidth) / 2;
        titleView.layout(titleLeft, middleTop, titleLeft + titleWidth, middleTop + titleHeight);
        int timeLeft = (width - timeWidth) / 2;
        timeView.layout(timeLeft, middleTop + titleHeight, timeLeft + timeWidth, middleTop + titleHeight + timeHeight);

        // Centres the heart vertically in the band above the block, for example (125 - 24) / 2 =
        // 50 for a 24-high heart.
        int topHeight = (middleTop - heartHeight) / 2;
        int topTop = topHeight;

        int bottomHeight = (middleTop - forwardHeight) / 2;
        // All bottom-row buttons use bottomPadding, taken from the dial height, so they share one
        // top edge. The band below the block is as tall as the one above because the header is
        // square.
        int bottomPadding = (middleTop - dialHeight) / 2;

        heartView.layout(heartLeft, topTop, heartLeft + heartWidth, topTop + heartHeight);
        forwardView.layout(forwardLeft, bottomTop + bottomPadding, forwardLeft + forwardWidth, bottomTop + bottomPadding + forwardHeight);
        dialView.layout(dialLeft, bottomTop + bottomPadding, dialLeft + dialWidth, bottomTop + bottomPadding + dialHeight);
        bubbleView.layout(bubbleLeft, bottomTop + bottomPadding, bubbleLeft + bubbleView.getWidth(), bottomTop + bottomPadding + bubbleView.getHeight());
    }

    /**
     * Flips only the icon. The message's read flag is changed by FavoriteClickListener.
     */
    public void toggleHeart() {
        if (heartFilled) {
            setHeartUnfilled();
        } else {
            setHeartFilled();
        }
    }

    public void setHeartFilled() {
        // Both heart setters do nothing until setupHeartButton has created the view.
        if (heartView != null) {
            heartFilled = true;
            heartView.setImageBitmap(filledHeart);
        }
    }

    public void setHeartUnfilled() {
        if (heartView != null) {
            heartFilled = false;
            heartView.setImageBitmap(heartBitmap);
        }
    }

    /**
     * Rebinds the texts, the heart state and the bottom-row visibility for a message, then
     * measures the children again. onLayout reads those sizes at the next layout pass.
     */
    public void bindMessage(String time, String title,
                            String initialsBackgroundColor, String senderName, boolean starred,
                            boolean outgoing, int buttonState) {
        // The title color comes from the given color string, not the user color set during setup.
        titleView.setTextColor(BitmapUtils.parseColor(initialsBackgroundColor));
        CharSequence newText = title;
        // An outgoing message with no sender name shows the 'me' label instead of the title.
        if (TextUtils.isEmpty(senderName) && outgoing) {
            newText = getResources().getText(R.string.label_me);
        }
        titleView.setText(newText);

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));

        if (!TextUtils.isEmpty(time)) {
            timeView.setText(time);
        } else {
            timeView.setText("");
        }

        if (starred) {
            setHeartFilled();
        } else {
            setHeartUnfilled();
        }
        heartView.setVisibility(VISIBLE);
        // States 2 and 6 show dial and hide the bubble. State 10 hides the bubble and leaves dial
        // as it was. State 0 shows only the bubble. In states 2, 6 and 10, forward shows only for
        // outgoing messages. Any other code leaves the row as it was.
        switch (buttonState) {
            case 0:
                if (bubbleView != null) {
                    bubbleView.setVisibility(VISIBLE);
                }
                dialView.setVisibility(GONE);
                if (forwardView != null) {
                    forwardView.setVisibility(GONE);
                }
                break;
            case 2:
                if (bubbleView != null) {
                    bubbleView.setVisibility(GONE);
                }
                if (dialView != null) {
                    dialView.setVisibility(VISIBLE);
                }
                if (forwardView != null) {
                    if (outgoing) {
                        forwardView.setVisibility(VISIBLE);
                    } else {
                        forwardView.setVisibility(GONE);
                    }
                }
                break;
            case 6:
                if (dialView != null) {
                    dialView.setVisibility(VISIBLE);
                }
                if (bubbleView != null) {
                    bubbleView.setVisibility(GONE);
                }
                if (forwardView != null) {
                    if (outgoing) {
                        forwardView.setVisibility(VISIBLE);
                    } else {
                        forwardView.setVisibility(GONE);
                    }
                }
                break;
            case 10:
                if (bubbleView != null) {
                    bubbleView.setVisibility(GONE);
                }
                if (forwardView != null) {
                    if (outgoing) {
                        forwardView.setVisibility(VISIBLE);
                    } else {
                        forwardView.setVisibility(GONE);
                    }
                }
                break;
        }
        int spec = MeasureSpec.UNSPECIFIED;
        titleView.measure(spec, spec);
        timeView.measure(spec, spec);
        forwardView.measure(spec, spec);
        dialView.measure(spec, spec);
        bubbleView.measure(spec, spec);
    }

    /**
     * Rebuilds only filledHeart. The heart view takes the new bitmap the next time setHeartFilled
     * runs.
     */
    final void updateHeartColor(int color) {
        setupColoredHeartWithColor(color);
        invalidate();
    }

    final void refreshColor() {
        updateHeartColor(userController.getUserColor());
    }
}
