/*
 * Builds the channel-creation screen as a nav-bar container holding a title, a color preview row
 * that swaps places with a color picker, a label row and a confirm button. The constructor wires
 * click listeners from this package, and those listeners reach back into the view's
 * package-private fields. Color and title updates from the shared controllers arrive only between
 * registerListeners and unregisterListeners. applyColor pushes one color to every colored part.
 * showDivider re-reads the controllers. The confirm button's slide runs on a ValueAnimator whose
 * flags ChannelCreateAnimatorListener keeps.
 */
package welbebex.cord.ui;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.channels.ChannelEventListener;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.ui.contacts.LabelColorRow;
import welbebex.cord.ui.home.PhoneRow;
import welbebex.cord.util2.FontUtils;

/**
 * The primary container view for entering in changes to a channel. Supports changing the channel
 * color and name.
 */
public class ChannelCreateView extends NavBarContainer
{

    private ColorPickerListener colorListener = new ColorChangeListener(this);

    private ChannelEventListener channelNameListener = new ChannelNameListener(this);

    /**
     * Vertical gap in pixels, taken from the dp_spacing dimension and added below the preview or
     * picker before the label row.
     */
    private int dividerSpacing;

    /**
     * Color picker, initially hidden and shown when the preview is tapped.
     */
    ColorPickerContainer colorPickerView;

    LabelColorRow previewView;

    ActionButton confirmButton;

    PhoneRow labelRow;

    private TextView titleView;

    /**
     * Model for the currently selected color.
     */
    private ColorPickerModel colorController =
            (ColorPickerModel) CordApplication.getController("colorController");

    private DialerPadManager dialerPadController =
            (DialerPadManager) CordApplication.getController("dialerPadApplicationController");

    private CurrentUserController currentUserController = (CurrentUserController) CordApplication
            .getController("currentUserController");

    /**
     * Model for the current value for the channel.
     */
    ChannelManager channelDataController = (ChannelManager) CordApplication
            .getController("channelDataController");

    /**
     * Animation for sliding the confirm button.
     */
    private ValueAnimator animator;

    public ChannelCreateView(final Context context)
    {
        this(context, null);
    }

    public ChannelCreateView(final Context context, final AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public ChannelCreateView(final Context context, final AttributeSet attributeSet,
                             final int style)
    {
        super(context, attributeSet, style);
        colorPickerView = new ColorPickerContainer(context);

        colorPickerView.getColorPickerView().setForChannel(true);

        // The picker starts hidden. While the preview is visible, onLayout reserves the preview's
        // height instead of the picker's.
        colorPickerView.setVisibility(GONE);
        dividerSpacing = getResources().getDimensionPixelSize(R.dimen.dp_spacing);

        setNavbarType(5);
        setBackButtonOnClickListener(new BackButtonClickListener(this));

        previewView = new LabelColorRow(context);
        addView(previewView);

        addView(colorPickerView);

        // Seeds the preview with the picker's current selection. applyColor below then overwrites
        // it with the color model's value.
        previewView
                .setPaintColor(colorPickerView.getColorPickerView().getSelectedColor());

        previewView.setLabelText(getResources().getString(R.string.label_tap_to_change));

        confirmButton = new ActionButton(context);
        confirmButton.setButtonColor(Color.WHITE);
        confirmButton.setText(getResources().getString(R.string.ob_confirm_photo_ok));
        addView(confirmButton);

        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        labelRow = new PhoneRow(context);
        labelRow.setOnClickListener(new ChannelLabelClickListener(this));
        // Must run after labelRow and confirmButton are created, because applyColor sets text
        // colors on both. Called any earlier, it would dereference a null field.
        applyColor(colorController.getColor());

        labelRow.setLabels(getResources().getString(R.string.label_tap_to_change), currentUserController.getCurrentUser().getLocation());

        labelRow.setBackgroundColor(Color.WHITE);
        addView(labelRow);

        // Add the title to the View.
        titleView = new TextView(context);
        titleView.setTextAppearance(context, R.style.LargeText);
        FontUtils.wrapContent(titleView);
        FontUtils.applyTypeface(titleView);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        // The channel manager's last token is substituted into the channel_create_title format
        // string. showDivider repeats this step to refresh the title.
        String displayName = String
                .format(getResources().getString(R.string.channel_create_title), channelDataController.getLastToken());

        titleView.setText(displayName);
        addView(titleView);
        // LayoutTransition animates the children as the preview and picker change visibility.
        setLayoutTransition(new LayoutTransition());

        previewView.setOnClickListener(new ColorPickerClickListener(this));
    }

    /**
     * Applies one color to the preview, background, nav bar, button text and label text. It also
     * moves the picker's selection to that color so the picker and preview agree. Called at
     * construction, from showDivider, and from ColorChangeListener when the model's color changes.
     */
    void applyColor(int color) {
        previewView.setPaintColor(color);
        colorPickerView.getColorPickerView().setSelectedItemFromColor(color);
        setBackgroundColor(color);
        setNavbarColor(color);
        confirmButton.setTextColor(color);
        labelRow.setTextColor(color);
    }

    /**
     * Refreshes the title, the colors and the label row from the controllers.
     */
    @Override public void showDivider()
    {
        String displayName = String
                .format(getResources().getString(R.string.channel_create_title), channelDataController.getLastToken());
        titleView.setText(displayName);
        applyColor(colorController.getColor());

        labelRow.setLabels(getResources().getString(R.string.label_tap_to_change), currentUserController.getCurrentUser().getLocation());
    }

    @Override protected void onMeasure(final int widthMeasureSpec,
                                       final int heightMeasureSpec)
    {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Caps the title at three quarters of the width before the children are measured. For
        // example, a width of 1080 px gives a maximum of 810 px, so a long title wraps.
        titleView.setMaxWidth((int) (width * 0.75F));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(final boolean changed, final int i, final int i1, final int i2, final int i3)
    {
        // The nav bar fills a top strip whose height equals one circle unit width.
        getNavBar().layout(0, 0, getWidth(), getCircleUnitWidth());
        // One sixteenth of the height is the gap above and below the title. For example, a height
        // of 1920 gives 120 px.
        int cursorHeight = getHeight() / 16;
        int yOffset = getCircleUnitWidth() + cursorHeight;

        int xOffset = (getWidth() - titleView.getMeasuredWidth()) / 2;
        titleView.layout(xOffset, yOffset, xOffset + titleView.getMeasuredWidth(),
                yOffset + titleView.getMeasuredHeight());

        // The picker is centered horizontally and shares the preview's top, since only one of the
        // two is shown at a time.
        xOffset = (getWidth() - colorPickerView.getMeasuredWidth()) / 2;
        yOffset = yOffset + titleView.getMeasuredHeight() + cursorHeight;

        previewView.layout(0, yOffset, getWidth(), yOffset + previewView.getMeasuredHeight());
        colorPickerView.layout(xOffset, yOffset, xOffset + colorPickerView.getMeasuredWidth(),
                yOffset + colorPickerView.getMeasuredHeight());
        // Advances past whichever of the preview or the picker is visible, then adds
        // dividerSpacing to give the label row's top.
        yOffset += (previewView.getVisibility() == VISIBLE ? previewView.getMeasuredHeight() : colorPickerView.getMeasuredHeight()) + dividerSpacing;

        labelRow.layout(0, yOffset, getWidth(), yOffset + labelRow.getMeasuredHeight());

        // The confirm button starts below the bottom edge.
        confirmButton.layout(0, getHeight(), getWidth(),
                getHeight() + confirmButton.getMeasuredHeight());

    }

    /**
     * True while the slide animation runs. ConfirmClickListener ignores taps while it is set.
     */
    boolean isAnimating = false;

    /**
     * Written by ChannelCreateAnimatorListener: -1 when an animation starts and 0 when it ends.
     */
    int animationState = 0;

    int pendingState = 1;

    /**
     * Animates the confirm button's translationY from its current value to 0 over 175 ms, with
     * TranslationUpdateListener applying each frame. A running animation is cancelled only when
     * animationState is 1. ValueAnimator.cancel also fires onAnimationEnd, which clears
     * isAnimating so that a new animator starts right away. Otherwise a call made while an
     * animation is running does nothing.
     */
    final void startSlideAnimation()
    {
        if (isAnimating && animationState == 1)
        {
            animator.cancel();
        }
        if (!isAnimating)
        {
            animator = ValueAnimator.ofFloat(confirmButton.getTranslationY(), 0F);
            animator.setDuration(175L);
            animator.addListener(new ChannelCreateAnimatorListener(this));
            animator.addUpdateListener(new TranslationUpdateListener(this));
            animator.start();
        }

    }

    /**
     * Register for events.
     */
    public void registerListeners()
    {
        // Until this runs, color changes and title changes from the shared controllers do not
        // reach this view.
        colorController.addListener(colorListener);
        channelDataController.addListener(channelNameListener);

    }

    /**
     * Unregister for events.
     */
    public void unregisterListeners()
    {
        // Call this when the view leaves the screen so the shared controllers stop updating it.
        channelDataController.removeListener(channelNameListener);
        colorController.removeListener(colorListener);

    }
}
