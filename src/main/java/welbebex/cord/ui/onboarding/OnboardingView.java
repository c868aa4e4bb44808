/*
 * Hosts the onboarding steps in a non-swipeable pager set one circle unit below the top. Its
 * methods switch pages and forward entered data, callbacks and profile images to
 * OnboardingPagerAdapter. The nav bar and pager start in the third user color; setUserColor
 * repaints both and remembers the color for the color picker overlay. While attached, it listens
 * to the onboarding state notifier and the color controller, and each attach announces the third
 * user color through the color controller.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.onboarding.OnboardingStateListener;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class OnboardingView extends NavBarContainer {

    /**
     * The last color passed to setUserColor, read by showColorPicker; it is 0 until setUserColor
     * or a restored state sets it.
     */
    private int userColor6;
    private NonSwipeableViewPager pager;
    OnboardingPagerAdapter pagerAdapter;
    ColorPickerPage colorPicker;
    private ColorPickerModel colorController;
    final OnboardingStateNotifier onboardingStateController;
    private ColorPickerListener colorListener = new OnboardingPageSelectedListener(this);
    private OnboardingStateListener stateListener = new OnboardingNavController(this);
    ResultListener analyticsCallback;

    private Rect visibleFrame = new Rect();

    public OnboardingView(Context context) {
        this(context, null);
    }

    public OnboardingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnboardingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        pager = new NonSwipeableViewPager(context);
        FontUtils.matchParent(pager);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) pager.getLayoutParams();
        p.setMargins(0, getCircleUnitWidth(), 0, 0);
        pager.setLayoutParams(p);
        addView(pager);

        setNavbarType(5);

        int color = BitmapUtils.parseColor(getResources().getStringArray(R.array.user_colors)[2]);
        setNavbarColor(color);
        pager.setBackgroundColor(color);
        pagerAdapter = new OnboardingPagerAdapter();
        pager.setAdapter(pagerAdapter);

        colorController = (ColorPickerModel) CordApplication.getController("colorController");
        onboardingStateController = (OnboardingStateNotifier) CordApplication.getController("onboardingStateController");

        ViewPager.OnPageChangeListener listener = new OnboardingPageChangeListener(this);
        pager.addOnPageChangeListener(listener);
        // ViewPager does not report its initial page, so page 0 is announced by hand.
        listener.onPageSelected(0);

        getNavBar().showRightArrow();
        // confirmProfilePhoto later swaps this arrow listener for a StepCompleteListener.
        getNavBar().setRightArrowButtonOnClickListener(new OnboardingContinueListener(this));
    }

    public void nextPage() {
        // Stays on the last page instead of overflowing; e.g. with 3 pages, index 2 stays at 2.
        int pageIndex = Math.min(pager.getCurrentItem() + 1, pager.getAdapter().getCount() - 1);
        pager.setCurrentItem(pageIndex);
    }

    public void setPage(int index) {
        // Only the upper end is clamped, so showPhotoPage's index 2 lands on the last page when
        // fewer than three exist.
        index = Math.min(index, pager.getAdapter().getCount() - 1);
        pager.setCurrentItem(index);
    }

    public void previousPage() {
        int pageIndex = Math.max(pager.getCurrentItem() - 1, 0);
        pager.setCurrentItem(pageIndex);
    }

    public void goToPage(int index) {
        // Unlike setPage, the index is passed through unclamped.
        pager.setCurrentItem(index);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getWindowVisibleDisplayFrame(visibleFrame);
    }

    public void setUsername(String username) {
        pagerAdapter.setUsername(username);
    }

    public void setUserColor(int userColor) {
        // The stored value feeds showColorPicker; the adapter, nav bar and pager are repainted
        // right away.
        this.userColor6 = userColor;
        pagerAdapter.setUserColor(userColor);

        setNavbarColor(userColor);
        pager.setBackgroundColor(userColor);
    }

    public void showProfilePage() {
        setPage(1);
    }

    public void showWelcomePage() {
        setPage(0);
    }

    public void showColorPicker() {
        // A new picker is built on every call, preselecting userColor6; the current page and
        // keyboard are hidden, and the picker is added invisible for animateIn to reveal.
        colorPicker = new ColorPickerPage(getContext());
        colorPicker.setBackgroundColor(userColor6);
        colorPicker.setSelectedViewFromColor(userColor6);
        colorPicker.showConfirmButton(userColor6, new ColorPickedCallback(this));
        colorPicker.subscribe();
        FontUtils.matchParent(colorPicker);

        pagerAdapter.hideCurrentPage();
        pagerAdapter.hideCurrentKeyboard();
        colorPicker.setVisibility(INVISIBLE);
        addView(colorPicker);
        colorPicker.animateIn();
    }

    public Bundle getEnteredFields() {
        // The adapter's saved fields form the bundle that setEnteredFields takes back.
        return pagerAdapter.saveState();
    }

    public void setFormattedPhoneNumber(String formatPhoneNumber) {
        pagerAdapter.setPhoneNumber(formatPhoneNumber);
    }

    public void setAnalyticsScreenViewCallback(ResultListener callback) {
        this.analyticsCallback = callback;
    }

    /**
     * Each callback setter hands its listener to an adapter hook under a different name: pin
     * submit goes to setDoneListener, username submit to setColorListener, and photo to
     * setSkipListener.
     */
    public void setNewUserPinSubmitCallback(ResultListener callback) {
        pagerAdapter.setDoneListener(callback);
    }

    public void setUsernameSubmitCallback(ResultListener callback) {
        pagerAdapter.setColorListener(callback);
    }

    public void setTakePhotoCallback(ResultListener callback) {
        pagerAdapter.setSkipListener(callback);
    }

    public void showPhoneEntry() {
        pagerAdapter.clearPin();
    }

    public void resetProfile() {
        pagerAdapter.clearUsername();
    }

    public void setEnteredFields(Bundle savedState) {
        // The saved color is applied before the adapter restores its fields; a bundle without the
        // key leaves the current color.
        if (savedState.containsKey("welbebex.co.onboarding.USER_COLOR")) {
            setUserColor(savedState.getInt("welbebex.co.onboarding.USER_COLOR"));
        }

        pagerAdapter.restoreInstanceState(savedState);
    }

    public void confirmProfilePhoto(Bitmap photoToUpload, ResultListener resultListener) {
        // The adapter gets the listener wrapped in CallbackWrapper, while the nav bar's arrow is
        // rebound to complete this step with the unwrapped listener.
        pagerAdapter.setProfileImage(photoToUpload, new CallbackWrapper(this, resultListener));
        getNavBar().showRightArrow();
        getNavBar().setRightArrowButtonOnClickListener(new StepCompleteListener(this, resultListener));
    }

    public void onNextPressed() {
        nextPage();
    }

    public void showNamePage() {
        pagerAdapter.cancelProfileImage();
    }

    public void setFacebookProfileBitmap(Bitmap facebookProfileBitmap) {
        pagerAdapter.setSocialProfileBitmap(facebookProfileBitmap);
    }

    public void showPhotoPage() {
        setPage(2);
    }

    public void setGoogleProfileBitmap(Bitmap googleProfileBitmap) {
        pagerAdapter.setDefaultProfileBitmap(googleProfileBitmap);
    }

    public void setScrollPosition(int position, int positionOffsetPixels) {
        pagerAdapter.setScrollPosition(position, positionOffsetPixels);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        onboardingStateController.addListener(stateListener);
        colorController.addListener(colorListener);

        // colorListener is registered just above, so it is already in place when this color is
        // announced.
        int color = BitmapUtils.parseColor(getResources().getStringArray(R.array.user_colors)[2]);
        colorController.notifyColorPicked(color);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the same two listeners added on attach.
        onboardingStateController.removeListener(stateListener);
        colorController.removeListener(colorListener);
    }
}
