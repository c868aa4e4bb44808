/*
 * Full-screen dimmed overlay with a back button, two tooltips, a filter bar and four filter toggle
 * buttons, and it consumes touches that no child handles. The four buttons are laid out on one
 * spot and spread into an arc only through translation. expandFan starts four staggered animators,
 * and the end listener on threeAnimator rebuilds all four for the opposite direction, so
 * successive calls alternate between fanning out and folding back. The filter bar slides
 * separately, guarded by the animating and animationDirection fields that the slide listeners set.
 * Controllers are looked up by name at construction, and registerListeners and unregisterListeners
 * must be called in pairs.
 */
package welbebex.cord.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;

public class FilterFanView extends FrameLayout {
    /**
     * Its vertical translation is driven by slideFilterBarIn and slideFilterBarOut, and the color
     * listener recolors it.
     */
    ActionButton filterBar;
    ToggleIconView playButton;
    ToggleIconView oneButton;
    ToggleIconView twoButton;
    ToggleIconView threeButton;
    ArrowTooltip firstMessageTip;
    ArrowTooltip previewTip;
    private NavBarImageView backButton;
    /**
     * Holds play, one, two and three in that order, and deselectAll walks it.
     */
    private ArrayList<ToggleIconView> filterButtons;
    private View scrimView;
    private boolean filterMode = false;

    /**
     * Set by the two slide listeners. animating is true while a filter bar slide runs,
     * animationDirection is -1 for the slide-in and 1 for the slide-out, and settledDirection
     * records which one last finished.
     */
    boolean animating = false;
    int animationDirection = 0;
    int settledDirection = 0;
    private ValueAnimator slideAnimator;
    ValueAnimator playAnimator;
    ValueAnimator oneAnimator;
    ValueAnimator twoAnimator;
    ValueAnimator threeAnimator;
    /**
     * Horizontal inset used to place the stacked buttons; a unit width of 140 gives 80 in integer
     * math.
     */
    private int fanRadius = ViewDimens.getCircleUnitWidth() * 4 / 7;
    /**
     * transitioning is set by FanOutEndListener when the fold-back starts and is cleared by both
     * end listeners. fanFinished is true from the fan opening until it folds back.
     */
    boolean transitioning = false;
    boolean fanFinished = false;
    private ColorPickerListener colorListener = new ColorTipListener(this);
    private boolean inContactSheet;

    /**
     * These three listeners swap roles as the animators are rebuilt. showFanListener always rides
     * on playAnimator, while threeAnimator carries startFanListener when fanning out and
     * hideFanListener when folding back.
     */
    Animator.AnimatorListener showFanListener = new PlayButtonAnimatorListener(this);

    Animator.AnimatorListener hideFanListener = new FanOutEndListener(this);

    Animator.AnimatorListener startFanListener = new FanInEndListener(this);

    /**
     * Distance each button travels from its stacked spot; a unit width of 140 gives 210.
     */
    private int fanDistance = ViewDimens.getCircleUnitWidth() * 3 / 2;

    private DialerPadListener dialerListener = new FanDialerListener(this);

    /**
     * Looked up by name from the application; the casts throw if another type is registered under
     * that name.
     */
    DialerPadManager dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    AudioPlayerController audioPlayerController = (AudioPlayerController) CordApplication.getController("audioPlayerController");
    private OnboardingStateNotifier onboardingController = (OnboardingStateNotifier) CordApplication.getController("onboardingStateController");
    private ColorPickerModel colorController = (ColorPickerModel) CordApplication.getController("colorController");

    public FilterFanView(Context context) {
        this(context, null);
    }

    public FilterFanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterFanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = getResources();

        // The dim background covers the whole overlay. scrimView is a plain full-size child that
        // only gets a click listener in filter mode.
        setBackgroundColor(getResources().getColor(R.color.screen_dim));
        scrimView = new View(context);
        addView(scrimView);

        backButton = new NavBarImageView(context);
        backButton.setImageBitmap(BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, -1));
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        FontUtils.fillScreen(backButton);
        addView(backButton);

        firstMessageTip = new ArrowTooltip(context);
        firstMessageTip.setArrowCenterMode(-1);
        firstMessageTip.setUserColor(Color.WHITE);
        firstMessageTip.setTextAppearance(context, R.style.MediumText);
        firstMessageTip.setText(res.getString(R.string.ob_tooltip_send_first_message_2));


        addView(firstMessageTip);

        previewTip = new ArrowTooltip(context);
        // Stays hidden until setInContactSheet(true) shows it.
        previewTip.setVisibility(INVISIBLE);
        previewTip.setArrowCenterMode(-5);
        previewTip.setUserColor(Color.WHITE);
        previewTip.setTextAppearance(context, R.style.MediumText);
        previewTip.setText("Tap here to \n preview message");


        addView(previewTip);

        filterBar = new ActionButton(context);
        filterBar.setTextAndColor(res.getString(R.string.label_set_filter), -1);
        // Stays GONE until setFilterMode(true).
        filterBar.setVisibility(GONE);
        addView(filterBar);

        playButton = new ToggleIconView(context);
        oneButton = new ToggleIconView(context);
        twoButton = new ToggleIconView(context);
        threeButton = new ToggleIconView(context);

        filterButtons = new ArrayList<>();
        filterButtons.add(playButton);
        filterButtons.add(oneButton);
        filterButtons.add(twoButton);
        filterButtons.add(threeButton);

        playButton.setIconResId(R.drawable.filter_play);
        addView(playButton);

        oneButton.setIconResId(R.drawable.filter_one);

        addView(oneButton);

        twoButton.setIconResId(R.drawable.filter_two);

        addView(twoButton);

        threeButton.setIconResId(R.drawable.filter_three);

        addView(threeButton);

        // All four buttons start GONE, and only setFilterMode(true) shows them.
        for (ToggleIconView button : filterButtons) {
            button.setVisibility(GONE);
        }


        setupClickListeners();

        // The first set fans out play, one, two and three at 150, 110, 70 and 30 degrees, starting
        // at 0, 50, 100 and 150 ms. All four last 250 ms, so threeAnimator ends last, at 400 ms,
        // and its end listener fires only after the others finish.
        playAnimator = createFanOutAnimator(playButton, 150);
        playAnimator.addListener(showFanListener);

        oneAnimator = createFanOutAnimator(oneButton, 110);
        oneAnimator.setStartDelay(50);

        twoAnimator = createFanOutAnimator(twoButton, 70);
        twoAnimator.setStartDelay(100);

        threeAnimator = createFanOutAnimator(threeButton, 30);
        threeAnimator.setStartDelay(150);
        threeAnimator.addListener(startFanListener);
    }

    /**
     * Starts whichever animator set is current, so repeated calls alternate between opening and
     * folding the fan. Calls made while transitioning is set are ignored. Every accepted call also
     * slides the filter bar in and tells the dialer controller a search started.
     */
    public void expandFan() {
        if(transitioning) {
            return;
        }
        playAnimator.start();
        oneAnimator.start();
        twoAnimator.start();
        threeAnimator.start();
        showFilterBar();
        dialerPadController.notifySearchStarted();
    }

    /**
     * Each listener selects its own button and reports a result code: play 0, one 2, two 1, three
     * 3.
     */
    private void setupClickListeners() {
        playButton.setOnClickListener(new PlayClickListener(this));

        oneButton.setOnClickListener(new OneClickListener(this));

        twoButton.setOnClickListener(new TwoClickListener(this));

        threeButton.setOnClickListener(new ThreeClickListener(this));
    }

    /**
     * Clears the selection on all four buttons, so the click listeners can then leave exactly one
     * selected.
     */
    public void deselectAll() {
        for (ToggleIconView button : filterButtons) {
            button.setSelected(false);
        }
    }

    public void setToolTipTextColor(int color) {
        firstMessageTip.setTextColor(color);
        previewTip.setTextColor(color);
        filterBar.setButtonColor(color);
    }

    public void setBackButtonClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * Switches the first tooltip's text and trades the back button for the preview tooltip. The
     * flag also places the first tooltip lower in onLayout, because the face margin is not
     * subtracted.
     */
    public void setInContactSheet(boolean b) {
        Resources res = getResources();
        inContactSheet = b;
        if (b) {
            firstMessageTip.setText(res.getString(R.string.ob_tooltip_send_select_page));
            backButton.setVisibility(GONE);
            previewTip.setVisibility(VISIBLE);
        } else {
            firstMessageTip.setText(res.getString(R.string.ob_tooltip_send_first_message_2));
            previewTip.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Turning filter mode on shows the buttons and filter bar, hides both tooltips and routes taps
     * on the scrim, back button and filter bar to expandFan. Passing false only stores the flag.
     * The new toggle listener replaces any back button listener set earlier.
     */
    public void setFilterMode(boolean filterMode) {
        this.filterMode = filterMode;
        if (filterMode) {
            for (ToggleIconView button : filterButtons) {
                button.setVisibility(VISIBLE);
            }
            previewTip.setVisibility(GONE);
            firstMessageTip.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
            filterBar.setVisibility(VISIBLE);

            FilterToggleListener toggleListener = new FilterToggleListener(this);

            scrimView.setOnClickListener(toggleListener);

            backButton.setOnClickListener(toggleListener);

            filterBar.setOnClickListener(toggleListener);
        }
    }

    /**
     * Returning true stops touches that no child handles from reaching views beneath the overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The scrim gets the bounds passed in, and the back button sits at the top left at its
        // measured size.
        scrimView.layout(left, top, right, bottom);
        backButton.layout(0, 0, backButton.getMeasuredWidth(), backButton.getMeasuredHeight());

        // The first tooltip is centered horizontally, with its bottom 8/5 of a unit width above
        // the view's bottom. Outside the contact sheet it is raised by the face margin. For
        // example, a unit width of 140 and a height of 1920 give a bottom of 1696, or 1591 outside
        // the sheet.
        int firstMessageLeft = (getWidth() - firstMessageTip.getMeasuredWidth())/2;
        int firstMessageBottom = getHeight() - ViewDimens.getCircleUnitWidth() * 8/5;
        int firstMessageRight = firstMessageLeft + firstMessageTip.getMeasuredWidth();

        if (!inContactSheet) {
            firstMessageBottom -= ViewDimens.getFaceMargin();
        }

        firstMessageTip.layout(firstMessageLeft, firstMessageBottom - firstMessageTip.getMeasuredHeight(), firstMessageRight, firstMessageBottom);

        // The preview tooltip is centered horizontally, half a unit width from the top.
        int contactTipLeft = (getWidth() - previewTip.getMeasuredWidth()) / 2;
        int contactTipTop = ViewDimens.getCircleUnitWidth()/2;
        int contactTipRight = contactTipLeft + previewTip.getMeasuredWidth();
        int contactTipBottom = contactTipTop + previewTip.getMeasuredHeight();

        previewTip.layout(contactTipLeft, contactTipTop, contactTipRight, contactTipBottom);

        // The filter bar's top edge is placed at the bottom coordinate passed in. Its slides then
        // move it only by translationY, between 0 and minus its height.
        int barLeft = left;
        int barTop = bottom;
        int barRight = left + filterBar.getMeasuredWidth();
        int barBottom = bottom + filterBar.getMeasuredHeight();

        filterBar.layout(barLeft, barTop, barRight, barBottom);

        // All four buttons share one top-left corner: left1 is the top and left2 the left edge.
        // The fan animators spread them by translation alone. For example, a width of 1080 and a
        // fanRadius of 80 give left2 = 500.
        int left1 = ViewDimens.getCircleUnitWidth()/2;
        int left2 = (getWidth() - fanRadius)/2;
        oneButton.layout(left2, left1, left2 + oneButton.getMeasuredWidth(), left1 + oneButton.getMeasuredHeight());
        twoButton.layout(left2, left1, left2 + twoButton.getMeasuredWidth(), left1 + twoButton.getMeasuredHeight());
        threeButton.layout(left2, left1, left2 + threeButton.getMeasuredWidth(), left1 + threeButton.getMeasuredHeight());
        playButton.layout(left2, left1, left2 + playButton.getMeasuredWidth(), left1 + playButton.getMeasuredHeight());
    }

    /**
     * Slides in over 175 ms.
     */
    public void showFilterBar() {
        slideFilterBarIn(175);
    }

    /**
     * Starts a new slide only when none is running, animating from the current offset so an
     * interrupted position carries on. If a slide with direction 1 is running, it is cancelled
     * instead, and Android then calls its end listener, which clears the flags. Any other running
     * slide is left alone.
     */
    public void slideFilterBarIn(int duration) {
        if (animating && animationDirection == 1) {
            slideAnimator.cancel();
        } else if (!animating) {
            slideAnimator = ValueAnimator.ofFloat(filterBar.getTranslationY(), 0);
            slideAnimator.setDuration(duration);
            slideAnimator.addListener(new CollapseAnimatorListener(this));
            slideAnimator.addUpdateListener(new ShowTranslationListener(this));
            slideAnimator.start();
        }
    }

    /**
     * Mirror of slideFilterBarIn over a fixed 175 ms toward minus the bar's height; for example, a
     * 120 px bar ends at -120. A running slide with direction -1 is cancelled rather than
     * replaced.
     */
    public void slideFilterBarOut() {
        if(animating && animationDirection == -1) {
            slideAnimator.cancel();
        } else if(!animating) {
            slideAnimator = ValueAnimator.ofFloat(filterBar.getTranslationY(), -filterBar.getHeight());
            slideAnimator.setDuration(175);
            slideAnimator.addListener(new ExpandAnimatorListener(this));
            slideAnimator.addUpdateListener(new HideTranslationListener(this));
            slideAnimator.start();
        }
    }

    final void onFanSettled() {

    }

    /**
     * Keyframes 0, fanDistance and fanDistance - 10 under a decelerating curve, so the button
     * overshoots by 10 px and settles back over 250 ms. For example, a unit width of 140 gives 0
     * to 210 to 200.
     */
    final ValueAnimator createFanOutAnimator(final ToggleIconView button, final int angleDegrees) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, fanDistance, fanDistance - 10);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(250);
        animator.addUpdateListener(new FanOutUpdateListener(this, button, angleDegrees));
        return animator;
    }

    /**
     * Keyframes fanDistance - 10, fanDistance + 20 and 0 start where fan-out left the button, push
     * it 30 px further out, then pull it back to its stacked spot over 150 ms. For example, 200 to
     * 230 to 0.
     */
    final ValueAnimator createFanInAnimator(final ToggleIconView button, final int angleDegrees) {
        ValueAnimator animator = ValueAnimator.ofFloat(fanDistance - 10, fanDistance + 20, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(150);
        animator.addUpdateListener(new FanInUpdateListener(this, button, angleDegrees));
        return animator;
    }

    /**
     * Subscribes to dialer and color events. It must be matched by unregisterListeners, which
     * removes the same field instances.
     */
    public void registerListeners() {
        dialerPadController.addListener(dialerListener);
        colorController.addListener(colorListener);
    }
    public void unregisterListeners() {
        dialerPadController.removeListener(dialerListener);
        colorController.removeListener(colorListener);
    }
}
