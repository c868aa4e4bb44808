/*
 * Draws and lays out a navigation bar that fills the screen height along one side in landscape and
 * the screen width along the bottom in portrait, mirrored in portrait for left-handed users. Most
 * children fall into four groups: titles, main buttons, secondary buttons and tertiary buttons.
 * Every member of a group gets the same rectangle, and setActiveTitle, setActiveMainButton and
 * setActiveSecondaryButton show one member and hide the rest. The constructor's steps depend on
 * their order: screen size, static dimensions, paint, shadow bitmap, children, then the narrow
 * check and the first selection. reveal and collapse start 200 ms animators, and
 * applySlideProgress turns a progress value into how far the tertiary buttons fan out from the
 * menu button and how opaque they and the titles are.
 */
package welbebex.cord.ui.tabletNavBar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.ui.NoInternetBanner;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.ui.tabletNavBar.widgets.CircleToggleButton;
import welbebex.cord.ui.tabletNavBar.widgets.ContactAvatarView;
import welbebex.cord.ui.tabletNavBar.widgets.FacePreviewLayout;
import welbebex.cord.ui.tabletNavBar.widgets.MessageHeaderView;
import welbebex.cord.ui.tabletNavBar.widgets.NavBarItem;
import welbebex.cord.util2.DisplayUtils;

import java.util.ArrayList;

public class TabletNavBarView extends FrameLayout {
    /**
     * Depth of the bar across its short side in pixels, without the shadow. Like every static size
     * here, it is shared by all instances and rewritten by each constructor call.
     */
    public static int thickness;
    /**
     * Measured size of the bar across its short side, which is thickness plus one shadowRadius.
     */
    public static int totalThickness;
    public static int shadowRadius;

    /**
     * Distance from the screen edge used to place the main button along the bar's long side.
     */
    public static int outerSize;
    public static int innerSize;
    public static int bottomInset;
    /**
     * Equals bottomInset minus both button paddings; for example 56 - 8 - 8 = 40 px.
     */
    public static int innerBottomInset;
    public static int padding;
    /**
     * Equals padding minus twice the secondary padding, so it can be zero or negative when the
     * paddings are large.
     */
    public static int innerPadding;

    private static int primaryButtonSize;
    private static int secondaryButtonSize;
    private static int primaryButtonPadding;
    private static int secondaryButtonPadding;

    /**
     * Full footprint of a button including padding on both sides; for example a 112 px button with
     * 8 px padding spans 128 px.
     */
    private static int primaryButtonSpan;
    private static int secondaryButtonSpan;

    /**
     * Offset of the farthest tertiary button at progress 1, which is three times one secondary
     * span plus innerPadding. For example 3 * (96 + 0) = 288 px, so the three buttons stop at 96,
     * 192 and 288 px.
     */
    private static int slideDistance;


    /**
     * Progress that layoutChildren re-applies after each layout. At 0 every tertiary button sits
     * exactly on the menu button.
     */
    float slideProgress = 0;
    boolean pendingState;
    /**
     * reveal sets this to false and collapse sets it to true. When it is true, applySlideProgress
     * makes the tertiary buttons' alpha follow the progress, so they fade during collapse; when it
     * is false they stay fully opaque.
     */
    boolean isShowing = false;
    /**
     * Set in the constructor when the screen's narrow side is too short for the bar plus the fully
     * slid menu. While it is set, the titles fade as the menu slides out.
     */
    private boolean isNarrow = false;
    private boolean isLocked = false;

    private int screenWidth;
    private int screenHeight;
    int userType;

    /**
     * Fills the bar body inside the shadow bitmap and is also the paint that onDraw uses to draw
     * that bitmap.
     */
    private Paint backgroundPaint;
    private Paint shadowPaint;
    /**
     * Square bitmap holding the bar's halo and fill, sized for the widest screen side so one
     * bitmap serves both orientations.
     */
    private Bitmap shadowBitmap;


    private CurrentUserController userController;

    Context context;
    /**
     * Kept as a field so that setAlignedBottom can change its gravity and apply it again.
     */
    FrameLayout.LayoutParams layoutParams;

    //animation
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Called at the end of every layoutChildren with no null check, so it must be set before the
     * first layout pass.
     */
    private ResultListener layoutCallback;

    //items
    private ArrayList<NavBarItem> titleItems = new ArrayList<>();
    /**
     * List order matters. In each group, getActive returns the first visible member, and in
     * tertiaryButtons the index decides how far a button slides.
     */
    private ArrayList<CircleToggleButton> mainButtons = new ArrayList<>();
    private ArrayList<CircleToggleButton> secondaryButtons = new ArrayList<>();
    private ArrayList<CircleToggleButton> tertiaryButtons = new ArrayList<>();
    private ContactAvatarView logoTitle;
    private ContactAvatarView activityTitle;
    private ContactAvatarView contactsTitle;
    private ContactAvatarView settingsTitle;
    private MessageHeaderView messageTitle;
    private FacePreviewLayout faceTitle;
    private CircleToggleButton micButton;
    CircleToggleButton nextButton;
    private CircleToggleButton checkButton;
    private CircleToggleButton closeButton;
    private CircleToggleButton addContactButton;
    private CircleToggleButton menuButton;
    private CircleToggleButton cancelButton;
    CircleToggleButton settingsButton;
    CircleToggleButton contactsButton;
    CircleToggleButton clockButton;

    /**
     * Starts GONE and is switched by setBottomSheetVisible. In landscape it is laid out at the top
     * of the bar.
     */
    private NoInternetBanner bottomSheet;

    public TabletNavBarView(Context context) {
        this(context, null);
    }

    public TabletNavBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabletNavBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // The controller is looked up by string key and cast. It is used right away for the user
        // colour and later for handedness in layout and drawing.
        userController = (CurrentUserController) CordApplication.getController("currentUserController");

        // The screen size must be known before createShadowBitmap and the narrow check below read
        // it.
        updateScreenSize();
        userType = userController.getUserColor();

        thickness = DisplayUtils.dpToPx(243);
        shadowRadius = DisplayUtils.dpToPx(4);
        totalThickness = thickness + shadowRadius;

        outerSize = DisplayUtils.dpToPx(66);

        bottomInset = DisplayUtils.dpToPx(28);
        padding = DisplayUtils.dpToPx(16);

        primaryButtonSize = ViewDimens.getLargeCircleWidth();
        secondaryButtonSize = ViewDimens.getSmallCircleWidth();
        primaryButtonPadding = ViewDimens.getCircleButtonPadding();
        secondaryButtonPadding = ViewDimens.getCircleButtonPadding();

        // Spans are worked out once the sizes are known; every later position in layoutChildren is
        // built from them.
        primaryButtonSpan = primaryButtonSize + 2 * primaryButtonPadding;
        secondaryButtonSpan = secondaryButtonSize + 2 * secondaryButtonPadding;


        // For example, outerSize 132 minus padding 8 gives 124 px.
        innerSize = outerSize - primaryButtonPadding;

        innerBottomInset = bottomInset - primaryButtonPadding - secondaryButtonPadding;
        innerPadding = padding - 2 * secondaryButtonPadding;

        // This must follow innerPadding, which it uses.
        slideDistance = 3 * (secondaryButtonSpan + innerPadding);

        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Anchors the bar to the bottom-right of its parent; setAlignedBottom(true) switches it to
        // bottom-left.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.TRANSPARENT);
        createAnimators();


        Log.v("TabletNavBarView", "on creation, getting parent dimensions:" + screenHeight + "===== parentWidth:" + screenWidth + "=== thickness" + thickness);
        // backgroundPaint has to exist before createShadowBitmap, which fills the bar body with
        // it.
        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.nav_bar_bg_color));
        backgroundPaint.setAntiAlias(true);

        createShadowBitmap();
        createButtons();

        // too little room for the expanded menu: the titles fade while it slides out
        int dif = getNarrowestParentDimension() - thickness - outerSize - primaryButtonSize - bottomInset - secondaryButtonSize - padding - slideDistance;
        // Worked case: thickness 486, outerSize 132, button sizes 112 and 80, bottomInset 56,
        // padding 32 and slideDistance 300 add up to 1198 px. On a 1100 px narrow side dif is -98,
        // so isNarrow is set.
        if (dif < 0) {
            isNarrow = true;
        }

        // Initial state: the tertiary menu is closed and the logo title, mic button and menu
        // button are the visible members of their groups.
        hideTertiaryButtons();
        setActiveTitle(logoTitle);
        setActiveMainButton(micButton);
        setActiveSecondaryButton(menuButton);
    }

    public void setBottomSheetVisible(boolean visible) {
        // Sets GONE rather than INVISIBLE. ShowSecondaryBarRunnable and HideSecondaryBarRunnable
        // switch it through this method.
        bottomSheet.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Create the pre rendered Bitmap for the background / drop shadow of the view
     */
    private void createShadowBitmap() {
        int shadowColor = this.getResources().getColor(R.color.circle_button_shadow);

        // The bitmap is a square on the widest side, so onDraw can shift it to show whichever edge
        // the bar needs in either orientation.
        int widestDimension = getWidestParentDimension();

        // An OUTER blur paints only the halo outside the shape, so the body must be filled
        // separately afterwards.
        BlurMaskFilter blur = new BlurMaskFilter(shadowRadius,
                BlurMaskFilter.Blur.OUTER);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(true);
        shadowPaint.setMaskFilter(blur);
        shadowPaint.setColor(shadowColor);

        // The bitmap is padded by shadowRadius on every side. For example, with widest 1920 and
        // radius 8 it is 1936 px square and the rectangle runs from 8 to 1912.
        Bitmap shadowLayer = Bitmap.createBitmap(widestDimension + (shadowRadius * 2),
                widestDimension + (shadowRadius * 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadowLayer);

        canvas.drawRect(shadowRadius, shadowRadius, widestDimension - shadowRadius,
                widestDimension - shadowRadius, shadowPaint);

        // Fills the same rectangle with the bar colour on top of the halo.
        canvas.drawRect(shadowRadius, shadowRadius, widestDimension - shadowRadius,
                widestDimension - shadowRadius, backgroundPaint);

        shadowBitmap = shadowLayer;
    }

    private void createButtons() {
        // FrameLayout draws children in the order they are added, so each later addView draws
        // above the earlier ones and bottomSheet, added last, draws on top.
        logoTitle = new ContactAvatarView(this.context, thickness, R.drawable.tablet_logo);
        addView(logoTitle);
        activityTitle = new ContactAvatarView(this.context, thickness, R.drawable.clock_tablet_large);
        addView(activityTitle);
        contactsTitle = new ContactAvatarView(this.context, thickness, R.drawable.tablet_contacts_big);
        addView(contactsTitle);
        settingsTitle = new ContactAvatarView(this.context, thickness, R.drawable.tablet_settings_big);
        addView(settingsTitle);
        messageTitle = new NavBarTitleView(this, this.context, thickness);
        addView(messageTitle);
        faceTitle = new FacePreviewLayout(context);
        addView(faceTitle);

        micButton = new NavButtonAction(this, context);
        addView(micButton);
        nextButton = new ConditionalRestoreAction(this, context, false, true, primaryButtonSize, R.drawable.next_arrow);
        // The next button starts disabled.
        nextButton.setDisabled(true);
        addView(nextButton);

        checkButton = new RestoreSnapshotAction(this, context, false, true, primaryButtonSize, R.drawable.tablet_check);
        addView(checkButton);
        closeButton = new CircleToggleButton(context, false, true, primaryButtonSize, R.drawable.tablet_x);
        addView(closeButton);
        addContactButton = new ResetTooltipAction(this, context, false, true, primaryButtonSize, R.drawable.tablet_contact_add);
        addView(addContactButton);

        clockButton = new ShowFirstViewAction(this, context, false, false, secondaryButtonSize, R.drawable.clock_tablet);
        addView(clockButton);
        contactsButton = new ShowSecondViewAction(this, context, false, false, secondaryButtonSize, R.drawable.tablet_contacts);
        addView(contactsButton);
        settingsButton = new ShowThirdViewAction(this, context, false, false, secondaryButtonSize, R.drawable.tablet_settings);
        addView(settingsButton);
        menuButton = new VisibilityToggleAction(this, context, false, false, secondaryButtonSize, R.drawable.tablet_more);
        // Only the menu button toggles; resetMenuToggle clears its state.
        menuButton.setTogglable(true);
        addView(menuButton);
        cancelButton = new ClearStateButtonAction(this, context, false, false, secondaryButtonSize, R.drawable.tablet_x);
        addView(cancelButton);

        bottomSheet = new NoInternetBanner(context);
        bottomSheet.setVisibility(View.GONE);
        addView(bottomSheet);

        titleItems.add(logoTitle);
        titleItems.add(activityTitle);
        titleItems.add(contactsTitle);
        titleItems.add(settingsTitle);
        titleItems.add(messageTitle);
        titleItems.add(faceTitle);
        mainButtons.add(micButton);
        mainButtons.add(nextButton);
        mainButtons.add(checkButton);
        mainButtons.add(closeButton);
        mainButtons.add(addContactButton);
        secondaryButtons.add(menuButton);
        secondaryButtons.add(cancelButton);
        // Tertiary order sets the slide distance: settings stops nearest the menu button, contacts
        // in the middle and clock farthest.
        tertiaryButtons.add(settingsButton);
        tertiaryButtons.add(contactsButton);
        tertiaryButtons.add(clockButton);
    }

    private void createAnimators() {
        // The hide animator runs from 1 to 0 over 200 ms with ease-in-out.
        hideAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideAnimator.addUpdateListener(new ReverseFractionUpdater(this));
        hideAnimator.addListener(new PendingActionAnimationListener(this));
        hideAnimator.setDuration(200);
        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        showAnimator = ValueAnimator.ofFloat(0, 1f);
        showAnimator.addUpdateListener(new FractionUpdater(this));
        showAnimator.addListener(new AnimationFlagListener(this));
        showAnimator.setDuration(200);
        // An overshoot tension of 2 makes the animated value pass 1 briefly before it settles at
        // 1.
        showAnimator.setInterpolator(new OvershootInterpolator(2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The screen size is read again on every measure, so a rotation yields the new size.
        updateScreenSize();
        if (CordApplication.isLandscape) {
            // In landscape the bar is a column totalThickness wide and the full screen height
            // tall, and the bottom sheet is forced to thickness minus shadowRadius wide. The
            // parent's specs do not size the view itself, and only bottomSheet is measured here;
            // layoutChildren gives every other child an explicit rectangle.
            measureChild(bottomSheet, MeasureSpec.makeMeasureSpec(thickness - shadowRadius, MeasureSpec.EXACTLY), heightMeasureSpec);
            setMeasuredDimension(totalThickness, screenHeight);
        } else {
            measureChild(bottomSheet, widthMeasureSpec, heightMeasureSpec);
            // In portrait the bar is a row as wide as the screen and totalThickness tall.
            setMeasuredDimension(screenWidth, totalThickness);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places the children first, then layoutChildren overrides their positions
        // with explicit rectangles.
        super.onLayout(changed, left, top, right, bottom);
        layoutChildren();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (CordApplication.isLandscape) {
            if (userController.isLeftHanded()) {
                // With a bitmap of width W = widest + 2s, the x offset is -(widest - thickness).
                // The body's right edge then lands at thickness - s; for example with widest 1920,
                // thickness 486 and s 8 the offset is -1434 and the edge is at 478.
                canvas.drawBitmap(shadowBitmap, -(shadowBitmap.getWidth() - thickness - shadowRadius * 2), -shadowRadius, backgroundPaint);
            } else {
                // Right-handed landscape: the body's left edge lands at 2 * shadowRadius, leaving
                // room for the halo on the side facing the content.
                canvas.drawBitmap(shadowBitmap,
                        shadowRadius, -shadowRadius, backgroundPaint);
            }
        } else {
            // Portrait: the body's top edge lands at 2 * shadowRadius, so the halo shows above the
            // bar.
            canvas.drawBitmap(shadowBitmap,
                    -shadowRadius, shadowRadius, backgroundPaint);
        }
    }


    /**
     * These hooks are empty by default, so a subclass can override them without calling super.
     */
    protected void onShowStart() {
    }

    protected void onShowEnd() {
    }

    protected void onHideStart() {
    }

    protected void onHideEnd() {
    }

    protected void onLayoutStart() {
    }

    protected void onLayoutEnd() {
    }

    protected boolean isTransitionEnabled() {
        return true;
    }

    protected void onChildShown(View child) {
    }

    protected void onChildHidden(View child) {
    }

    protected void onChildLaidOut(View child) {
    }

    public int getWidestParentDimension() {
        // When both sides are equal, either value is returned and the two are the same.
        return screenHeight > screenWidth ? screenHeight : screenWidth;
    }

    public int getNarrowestParentDimension() {
        return screenHeight > screenWidth ? screenWidth : screenHeight;
    }

    public NavBarItem getTitle_cordLogoView() {
        return logoTitle;
    }

    public NavBarItem getTitle_activityVIewView() {
        return activityTitle;
    }

    public NavBarItem getTitle_contactsView() {
        return contactsTitle;
    }

    public NavBarItem getTitle_settingsView() {
        return settingsTitle;
    }

    public NavBarItem getTitle_MessagePlayingView() {
        return messageTitle;
    }

    public NavBarItem getTitle_faceView() {
        return faceTitle;
    }

    public NavBarItem getActiveTitle() {
        // Returns the first visible title in list order, or null if none is visible. Every
        // NavBarItem is cast to View here and to FrameLayout in setActiveTitle, so each title must
        // be a FrameLayout.
        NavBarItem activeItem = null;
        for (NavBarItem item : titleItems) {
            if (((View) item).getVisibility() == View.VISIBLE) {
                activeItem = item;
                break;
            }
        }
        return activeItem;
    }

    public CircleToggleButton getActiveMainButton() {
        CircleToggleButton activeButton = null;
        for (CircleToggleButton button : mainButtons) {
            if (button.getVisibility() == View.VISIBLE) {
                activeButton = button;
                break;
            }
        }
        return activeButton;
    }

    public CircleToggleButton getActiveSecondaryButton() {
        CircleToggleButton activeButton = null;
        for (CircleToggleButton button : secondaryButtons) {
            if (button.getVisibility() == View.VISIBLE) {
                activeButton = button;
                break;
            }
        }
        return activeButton;
    }

    public CircleToggleButton getMain_micButton() {
        return micButton;
    }

    public CircleToggleButton getMain_nextButton() {
        return nextButton;
    }

    public CircleToggleButton getMain_checkButton() {
        return checkButton;
    }

    public CircleToggleButton getMain_addContactButton() {
        return addContactButton;
    }

    public CircleToggleButton getSecondary_menuButton() {
        return menuButton;
    }

    public CircleToggleButton getSecondary_cancelButton() {
        return cancelButton;
    }

    public void setOnLayoutCallback(ResultListener callback) {
        this.layoutCallback = callback;
    }

    public void setActiveMainButton(CircleToggleButton activeMainButton) {
        // Hides every other main button, then shows the given one even if it is not in the list.
        // With null, it hides the whole group and then throws.
        for (CircleToggleButton button : mainButtons) {
            if (button != activeMainButton) {
                button.setVisibility(GONE);
            }
        }
        activeMainButton.setVisibility(View.VISIBLE);
    }

    public void setActiveSecondaryButton(CircleToggleButton activeSecondaryButton) {
        for (CircleToggleButton button : secondaryButtons) {
            if (button != activeSecondaryButton) {
                button.setVisibility(View.GONE);
            }
        }
        activeSecondaryButton.setVisibility(View.VISIBLE);
    }

    public void setActiveTitle(NavBarItem activeTitle) {
        for (NavBarItem item : titleItems) {
            if (item != activeTitle) {
                ((FrameLayout) item).setVisibility(View.GONE);
            }
        }
        ((FrameLayout) activeTitle).setVisibility(View.VISIBLE);
    }

    /**
     * reveal calls showTertiaryButtons, so the buttons are visible while they slide out.
     */
    public void hideTertiaryButtons() {
        for (CircleToggleButton button : tertiaryButtons) {
            button.setVisibility(View.GONE);
        }
    }

    public void showTertiaryButtons() {
        for (CircleToggleButton button : tertiaryButtons) {
            button.setVisibility(View.VISIBLE);
        }
    }

    public void updateScreenSize() {
        // Reads the app-wide display metrics rather than the parent's size.
        screenHeight = CordApplication.displayMetrics.heightPixels;
        screenWidth = CordApplication.displayMetrics.widthPixels;
    }

    private void layoutChildren() {
        // By default a title is a thickness-by-thickness square at the origin; each branch below
        // adjusts one axis.
        int titleTop = 0, titleBottom = thickness, titleLeft = 0, titleRight = thickness;
        int accentX, accentY, menuX, menuY;
        int accentRight, accentBottom, menuRight, menuBottom;
        boolean isLeftHanded = userController.isLeftHanded();

        if (CordApplication.isLandscape) {
            titleRight = totalThickness;
            titleLeft = shadowRadius;
            // The main button is centred across the bar. For example 8 + (486 - 128) / 2 = 187.
            accentX = shadowRadius + (thickness - primaryButtonSpan) / 2;
            // It sits outerSize plus one button size and padding above the bottom. With
            // screenHeight 1200 that is 1200 - (112 + 8 + 132) = 948.
            accentY = screenHeight - (primaryButtonSize + primaryButtonPadding + outerSize);
            accentRight = accentX + primaryButtonSpan;
            accentBottom = accentY + primaryButtonSpan;
            menuX = shadowRadius + ((thickness - secondaryButtonSpan) / 2);
            // The menu button sits just above the main button. With the numbers above and a 96 px
            // secondary span, menuY is 948 + 8 - 56 + 8 - 96 = 812.
            menuY = accentY + primaryButtonPadding - bottomInset + secondaryButtonPadding - secondaryButtonSpan;
            menuRight = menuX + secondaryButtonSpan;
            menuBottom = menuY + secondaryButtonSpan;
            // The sheet's left and right edges match the bar body that onDraw shows for each hand:
            // from 2s in right-handed use, or up to thickness - s in left-handed use.
            int notificationLeft = isLeftHanded ? 0 : shadowRadius * 2;
            int notificationRight = isLeftHanded ? thickness - shadowRadius : thickness + shadowRadius;
            bottomSheet.layout(notificationLeft, 0, notificationRight, bottomSheet.getHeight());
        } else {
            titleLeft = 0;
            titleBottom = totalThickness;
            titleTop = shadowRadius;
            accentY = shadowRadius + ((thickness - primaryButtonSpan) / 2);
            // Portrait mirrors the landscape placement onto the x axis, so the menu button sits to
            // the left of the main button.
            accentX = screenWidth - (primaryButtonSize + primaryButtonPadding + outerSize);
            accentRight = accentX + primaryButtonSpan;
            accentBottom = accentY + primaryButtonSpan;
            menuX = accentX + primaryButtonPadding - bottomInset + secondaryButtonPadding - secondaryButtonSpan;
            menuY = shadowRadius + (thickness - secondaryButtonSpan) / 2;
            menuRight = menuX + secondaryButtonSpan;
            menuBottom = menuY + secondaryButtonSpan;
            // For left-handed users each horizontal span is mirrored with x' = screenWidth - x,
            // which swaps left and right. The TMP copies keep the old left edge, because it is
            // needed to work out the new right edge.
            if (isLeftHanded) {
                int titleLeftTMP = titleLeft;
                int accentXTMP = accentX;
                titleLeft = screenWidth - titleRight;
                titleRight = screenWidth - titleLeftTMP;
                accentX = screenWidth - accentRight;
                accentRight = screenWidth - accentXTMP;
                int menuXTMP = menuX;
                menuX = screenWidth - menuRight;
                menuRight = screenWidth - menuXTMP;
            }
        }


        for (NavBarItem item : titleItems) {
            ((FrameLayout) item).layout(titleLeft, titleTop, titleRight, titleBottom);
        }
        // All members of a group share one rectangle; only the visible member shows.
        for (CircleToggleButton button : mainButtons) {
            button.layout(accentX, accentY, accentRight, accentBottom);
        }
        for (CircleToggleButton button : secondaryButtons) {
            button.layout(menuX, menuY, menuRight, menuBottom);
        }
        // Tertiary buttons get the menu button's rectangle, and they spread out only through the
        // translation set in applySlideProgress.
        for (CircleToggleButton button : tertiaryButtons) {
            button.layout(menuX, menuY, menuRight, menuBottom);
        }

        if (!menuButton.isToggled()) {

        }
        // Re-applies the stored progress, because the slide axis and direction depend on
        // orientation and handedness, which can change between layouts.
        applySlideProgress(slideProgress);
        layoutCallback.onComplete();
    }

    /**
     * Reads only its parameter, which shadows the field of the same name, and never stores the
     * progress. When isNarrow is set, the titles get alpha 1 - progress in both branches, so they
     * are fully transparent once the menu is fully out.
     */
    void applySlideProgress(float slideProgress) {
        CircleToggleButton button;
        int menuSize = tertiaryButtons.size();
        for (int i = 0; i < menuSize; i++) {
            button = tertiaryButtons.get(i);

            float titleFraction;

            if (isShowing) {
                if (isNarrow) {
                    titleFraction = 1 - slideProgress;
                    for (NavBarItem item : titleItems) {
                        ((View) item).setAlpha(titleFraction);
                    }

                }
                button.setAlpha(slideProgress);
            } else {
                if (isNarrow) {
                    titleFraction = 1 - slideProgress;
                    for (NavBarItem item : titleItems) {
                        ((View) item).setAlpha(titleFraction);
                    }
                }
                button.setAlpha(1);
            }

            // Button i moves (i + 1) / size of slideDistance times the progress. For example, with
            // three buttons, slideDistance 288 and progress 1, the offsets are -96, -192 and -288.
            float z = -1 * slideDistance * ((i + 1) / (float) menuSize) * slideProgress;
            if (CordApplication.isLandscape) {
                button.setTranslationX(0);
                // In landscape the buttons move up the column, away from the main button below
                // them.
                button.setTranslationY(z);
            } else {
                if (userController.isLeftHanded()) {
                    // The left-handed layout puts the menu button on the main button's right, so
                    // the buttons slide right by flipping the sign.
                    button.setTranslationX(-z);
                } else {
                    button.setTranslationX(z);
                }
                button.setTranslationY(0);
            }
        }
    }

    public void setAlignedBottom(boolean isBottom) {
        if (isBottom) {
            // true anchors the bar bottom-left and false anchors it bottom-right. Passing the same
            // params object to setLayoutParams again is what applies the change.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        setLayoutParams(layoutParams);
    }

    public void reveal() {
        // The tertiary buttons must be visible before the animation starts. isShowing is false, so
        // they stay fully opaque while the value runs from 0 to 1.
        showTertiaryButtons();
        isShowing = false;
        showAnimator.start();
    }

    public void collapse() {
        // Setting isShowing makes the tertiary buttons' alpha follow the falling progress. This
        // method does not hide them.
        isShowing = true;
        hideAnimator.start();
    }

    public void resetMenuToggle() {
        menuButton.setToggleState(false);
    }
}
