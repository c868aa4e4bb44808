/*
 * Builds and drives the tablet nav bar and its onboarding tooltip inside a container whose
 * existing children are FrameLayouts. The constructor sizes those frames, adds the bar and
 * tooltip, and then registers listeners with the dialer pad and user controllers.
 * ControllerDialerPadListener and NavBarViewImpl then call back into the package-private fields
 * and methods here. tooltipState drives tooltip placement, and the snapshot fields hold the bar's
 * state across focus changes. resizeFrames shrinks the frames' width in landscape or their height
 * in portrait by the bar's thickness less its shadow radius.
 */
package welbebex.cord.ui.tabletNavBar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.dialerPad.DialerPage;
import welbebex.cord.ui.ArrowTooltip;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.ui.tabletNavBar.widgets.CircleToggleButton;
import welbebex.cord.ui.tabletNavBar.widgets.NavBarItem;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;

public class TabletNavBarController {
    TabletNavBarView navBarView;
    DialerPadManager dialerPadController;
    CurrentUserController userController;
    private boolean pendingFlag;
    private ViewGroup container;
    private Activity activity;
    private ArrowTooltip tooltipView;
    /**
     * Tooltip step: 1 points at the mic button, 2 at the menu button, and -1 and 3 hide it; -1 is
     * also the reset value.
     */
    int tooltipState;
    /**
     * Set between onShowStart and onShowEnd of NavBarViewImpl; while it is true, the child hooks
     * send nothing and toggles are refused.
     */
    boolean interactionLocked;
    private int lastState;
    DialerPage currentMode;
    private DialerPage savedMode;
    /**
     * Kept index-aligned with frameLayouts: entry i is the params object set on frame i, which
     * resizeFrames reuses.
     */
    private ArrayList<FrameLayout.LayoutParams> layoutParams;
    private ArrayList<FrameLayout> frameLayouts;
    private CircleToggleButton savedSecondaryButton;
    private CircleToggleButton savedMainButton;
    private NavBarItem savedTitleView;
    private Rect visibleFrame;
    private UserListener userListener;
    private DialerPadListener dialerPadListener;
    /**
     * Title that was active before a call-info header replaced it, for onDialogShown to bring
     * back.
     */
    NavBarItem previousTitle;

    public TabletNavBarController(Activity activity, ViewGroup container) {
        frameLayouts = new ArrayList();
        layoutParams = new ArrayList();
        interactionLocked = false;
        tooltipState = -1;
        pendingFlag = false;
        lastState = -1;
        visibleFrame = new Rect();
        userListener = new ControllerUserListener(this);
        dialerPadListener = new ControllerDialerPadListener(this);
        dialerPadController = (DialerPadManager)CordApplication.getController("dialerPadApplicationController");
        userController = (CurrentUserController)CordApplication.getController("currentUserController");
        boolean isLefty = userController.isLeftHanded();
        this.activity = activity;
        this.container = container;
        // Counted before initViews adds the bar and tooltip, so only the original children are
        // treated as frames; each must be a FrameLayout or the cast throws.
        int count = container.getChildCount();

        for(int i = 0; i < count; ++i) {
            FrameLayout aFrameLayout = (FrameLayout)container.getChildAt(i);
            this.frameLayouts.add(aFrameLayout);
            // Starts as -1 by -1, match parent both ways; only the gravity depends on handedness.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            if (isLefty) {
                lp.gravity = 53;
            } else {
                lp.gravity = 51;
            }

            this.layoutParams.add(lp);
            aFrameLayout.setLayoutParams(lp);
        }

        this.initViews();
        // Listeners are registered last, so callbacks find navBarView and tooltipView already
        // built.
        this.bindListeners();
    }

    private void initViews() {
        this.navBarView = new NavBarViewImpl(this, this.activity);
        this.container.addView(this.navBarView);
        // The layout callback repositions the tooltip through updateTooltip(true), which leaves
        // its visibility alone.
        this.navBarView.setOnLayoutCallback(new TooltipShowCallback(this));
        this.tooltipView = new ArrowTooltip(this.activity);
        FontUtils.wrapContent(this.tooltipView);
        ArrowTooltip tooltip = this.tooltipView;
        int userColor = this.userController.getUserColor();
        tooltip.setUserColor(userColor);
        this.tooltipView.setWidth(ViewDimens.getTooltipWidth());
        this.container.addView(this.tooltipView);
        this.container.post(new RefreshNavBarRunnable(this));
        this.navBarView.setAlignedBottom(this.userController.isLeftHanded());
    }

    private void bindListeners() {
        this.dialerPadController.addListener(this.dialerPadListener);
        this.userController.addListener(this.userListener);
    }

    /**
     * Called when the activity is destroyed, so the application's controllers let go of this one.
     */
    public void unbindListeners() {
        this.dialerPadController.removeListener(this.dialerPadListener);
        this.userController.removeListener(this.userListener);
    }

    public void hideTooltip() {
        this.tooltipView.setVisibility(View.GONE);
    }

    public void showTooltip() {
        this.tooltipView.setVisibility(View.VISIBLE);
    }

    /**
     * Called from NavBarViewImpl.isTransitionEnabled, so a menu toggle clears the menu-button
     * tooltip (state 2); other states stay as they are.
     */
    final void refreshTooltip() {
        if (this.tooltipState == 2) {
            this.resetTooltipState();
        }

    }

    public void resetTooltipState() {
        this.tooltipState = -1;
        this.updateTooltip(false);
    }

    /**
     * Reads tooltipState, sets the tooltip text and takes the global rect of the anchor button.
     * immediate true only moves the tooltip, while false also shows it. States -1 and 3 hide it
     * and, like unknown states, skip placement.
     */
    public void updateTooltip(boolean immediate) {
        boolean updateFlag = false;
        boolean tooltipVisible = true;
        int state = this.tooltipState;
        Rect anchorBounds = new Rect();
        String contentText;
        switch(state) {
            case -1:
            case 3:
                this.tooltipView.setVisibility(View.GONE);
                // falls through
            default:
                updateFlag = false;
                break;
            case 1:
                updateFlag = tooltipVisible;
                contentText = this.activity.getResources().getString(R.string.ob_tooltip_send_first_message);
                this.tooltipView.setMessage(contentText, R.style.MediumText);
                this.navBarView.getMain_micButton().getGlobalVisibleRect(anchorBounds);
                if (!immediate) {
                    this.tooltipView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                updateFlag = tooltipVisible;
                contentText = this.activity.getResources().getString(R.string.ob_tooltip_tap_more_button);
                this.tooltipView.setMessage(contentText, R.style.MediumText);
                this.navBarView.getSecondary_menuButton().getGlobalVisibleRect(anchorBounds);
                if (!immediate) {
                    this.tooltipView.setVisibility(View.VISIBLE);
                }
        }

        if (updateFlag) {
            // Measured with unspecified specs (0, 0), so the tooltip reports its natural size
            // before it is placed.
            this.tooltipView.measure(0, 0);
            int tooltipWidth = this.tooltipView.getMeasuredWidth();
            int tooltipHeight = this.tooltipView.getMeasuredHeight();
            int buttonX = anchorBounds.left;
            int buttonRight = anchorBounds.right;
            int buttonY = anchorBounds.top;
            int buttonBottom = anchorBounds.bottom;
            int buttonWidth = anchorBounds.width();
            int buttonHeight = anchorBounds.height();
            float centerX = (float)anchorBounds.centerX();
            float centerY = (float)anchorBounds.centerY();
            // offsetX and offsetY are half the anchor's width and height: an anchor at left 900,
            // top 1700, right 1000, bottom 1800 gives 50 and 50.
            float offsetX = centerX - (float)buttonX;
            float offsetY = centerY - (float)buttonY;
            int arrowLength = this.tooltipView.getArrowSize();
            boolean isLefty = this.userController.isLeftHanded();
            if (CordApplication.isLandscape) {
                // Landscape centres the tooltip on the anchor vertically, so a 120 px tall tooltip
                // gets 1700 - 60 + 50 = 1690. It then sits arrowLength*2 right of the anchor for
                // left-handed users, or that far left of it otherwise.
                this.tooltipView.setTranslationY((float)buttonY - (float)(tooltipHeight / 2) + offsetY);
                if (isLefty) {
                    this.tooltipView.setArrowCenterMode(-4);
                    this.tooltipView.setTranslationX((float)(buttonRight + arrowLength * 2));
                } else {
                    this.tooltipView.setArrowCenterMode(-3);
                    this.tooltipView.setTranslationX((float)buttonX - (float)tooltipWidth - (float)(arrowLength * 2));
                }
            } else {
                this.tooltipView.setArrowCenterMode(-2);
                // Portrait puts the tooltip above the anchor: with height 120 and arrow 10,
                // translationY = 1700 - 120 - 10 = 1570.
                this.tooltipView.setTranslationY((float)(buttonY - tooltipHeight - arrowLength));
                if (isLefty) {
                    this.tooltipView.setTranslationX((float)buttonX);
                    this.tooltipView.setVariablePosition(centerX);
                } else {
                    // Right-aligned to the anchor: a 300 px tooltip gives translationX 1000 - 300
                    // = 700, and the arrow position adds 300 - 100 + 50 = 250 to the tooltip's
                    // current x.
                    this.tooltipView.setTranslationX((float)buttonRight - (float)tooltipWidth);
                    float tooltipContainerWidth = (float)tooltipWidth - (float)buttonWidth + offsetX + this.tooltipView.getX();
                    this.tooltipView.setVariablePosition(tooltipContainerWidth);
                }
            }
        }

    }

    /**
     * Reuses the stored params objects and sets them again on each frame so the new size takes
     * effect; the dimension not reduced is set to -1.
     */
    public void resizeFrames() {
        if (CordApplication.isLandscape) {
            for(int lpi = 0; lpi < this.frameLayouts.size(); ++lpi) {
                FrameLayout fl = (FrameLayout)this.frameLayouts.get(lpi);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.layoutParams.get(lpi);
                lp.height = -1;
                // Example: width 1920, thickness 120 and shadowRadius 20 give 1920 - 100 = 1820
                // px.
                lp.width = CordApplication.displayMetrics.widthPixels - (TabletNavBarView.thickness - TabletNavBarView.shadowRadius);
                fl.setLayoutParams(lp);
            }
        } else {
            for(int lpi = 0; lpi < this.frameLayouts.size(); ++lpi) {
                FrameLayout fl = (FrameLayout)this.frameLayouts.get(lpi);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.layoutParams.get(lpi);
                this.container.getWindowVisibleDisplayFrame(this.visibleFrame);
                // The height also loses the top of the visible window frame: 1200 - 100 - 50 =
                // 1050 when that top is 50.
                lp.height = CordApplication.displayMetrics.heightPixels - (TabletNavBarView.thickness - TabletNavBarView.shadowRadius) - this.visibleFrame.top;
                int availableHeight = this.visibleFrame.height() - (TabletNavBarView.thickness - TabletNavBarView.shadowRadius);
                lp.width = -1;
                fl.setLayoutParams(lp);
            }
        }

    }

    /**
     * Stores the current page and the bar's three active views; restoreSnapshot puts them back and
     * clearSnapshot drops them.
     */
    final void saveSnapshot() {
        this.savedMode = this.currentMode;
        this.savedTitleView = this.navBarView.getActiveTitle();
        this.savedMainButton = this.navBarView.getActiveMainButton();
        this.savedSecondaryButton = this.navBarView.getActiveSecondaryButton();
    }

    final void restoreSnapshot() {
        // A null savedMode means there is nothing to restore, whether after clearSnapshot, before
        // any save, or when currentMode was still null at save time.
        if (this.savedMode != null) {
            this.currentMode = this.savedMode;
            this.navBarView.setActiveTitle(this.savedTitleView);
            this.navBarView.setActiveMainButton(this.savedMainButton);
            this.navBarView.setActiveSecondaryButton(this.savedSecondaryButton);
        }

    }

    final void clearSnapshot() {
        this.savedMode = null;
        this.savedTitleView = null;
        this.savedMainButton = null;
        this.savedSecondaryButton = null;
    }

    public void onLayoutChanged(int menuIndex) {
        // Frames are resized before requestLayout so the new params are in place for that pass;
        // then the menu index goes to the dialer pad.
        this.resizeFrames();
        this.navBarView.requestLayout();
        this.dialerPadController.notifyMenuSelected(menuIndex);
    }

    public void postDeferredUpdate() {
        // Posted to the bar's message queue, so it runs later on the UI thread rather than inside
        // the current call.
        this.navBarView.post(new ShowSecondaryBarRunnable(this));
    }

    public void postDeferredReset() {
        this.navBarView.post(new HideSecondaryBarRunnable(this));
    }

}
