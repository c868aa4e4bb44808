/*
 * Builds the sign-up choice screen: a heading label above three stacked white buttons for phone,
 * Facebook and Google, plus a hidden Facebook LoginButton and an invisible full-width button at
 * the bottom. Each visible button gets a listener that reports back to the shared onboarding state
 * controller. While the page is attached to a window, it listens to the dialer-pad controller, and
 * an incoming value of 1 or 2 turns on the loading state of the Facebook or Google button. The
 * three number lists are package-visible so that ContactSelectionListener can edit them directly.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;

public class ColorPreviewPage extends OnboardingBaseView {
    /**
     * Numbers the contact selection listener has marked as chosen. The list allows repeats and
     * keeps the order in which numbers were added.
     */
    ArrayList<String> selectedNumbers = new ArrayList<>();
    ArrayList<String> deselectedNumbers = new ArrayList<>();
    /**
     * Numbers treated as already present. A tap on one of these is recorded in deselectedNumbers
     * instead of selectedNumbers.
     */
    ArrayList<String> availableNumbers = new ArrayList<>();
    private ActionButton phoneButton;
    private ActionButton googleButton;
    private ActionButton facebookButton;
    private ActionButton hiddenButton;
    private TextView signupLabel;
    private int signupStep = 0;
    OnboardingStateNotifier stateController;
    private DialerPadManager dialerPadController;
    /**
     * Created with the page and added to or removed from the dialer-pad controller in subscribe
     * and unsubscribe.
     */
    private DialerPadListener contactsListener = new ContactsSyncListener(this);
    private final ResultListener contactSelectionListener = new ContactSelectionListener(this);
    /**
     * Stays GONE. FacebookSignupClickListener calls performClick on it when no usable access token
     * exists, so the visible facebookButton never talks to the login flow itself.
     */
    LoginButton facebookLoginButton;

    public ColorPreviewPage(Context context) {
        this(context, null);
    }

    public ColorPreviewPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both controllers are looked up by string key and cast. A missing or different registration
     * would fail here, while the page is being built.
     */
    public ColorPreviewPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        stateController = (OnboardingStateNotifier)
                CordApplication.getController("onboardingStateController");
        dialerPadController = (DialerPadManager)
                CordApplication.getController("dialerPadApplicationController");

        phoneButton = new ActionButton(context);
        phoneButton.setHasHorizontalShadowAtTop(false);
        phoneButton.setIconLeftAligned(true);
        phoneButton.setButtonColor(Color.WHITE);
        phoneButton.setUseDefaultSize(false);
        // The same ARGB int tints the icon here and the phone text below, so both change together
        // only if both literals are edited.
        phoneButton.setIconBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.circle_icon_phone), -16005900);

        facebookLoginButton = new LoginButton(context);
        phoneButton.setTextColor(-16005900);

        facebookButton = new ActionButton(context);
        facebookButton.setUseDefaultSize(false);
        facebookButton.setHasHorizontalShadowAtTop(false);
        facebookButton.setButtonColor(Color.WHITE);

        Bitmap fbBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.circle_icon_facebook);
        facebookButton.setIconBitmap(fbBitmap, -13744760);
        // The progress view takes its size from the decoded icon bitmap, so the spinner matches
        // the icon that it stands in for when setSelectedOption(1) is called.
        facebookButton.initProgressView(fbBitmap.getWidth(), fbBitmap.getHeight(),
                -13744760, Color.WHITE);
        facebookButton.setIconLeftAligned(true);
        facebookButton.setSoundEffectsEnabled(false);
        facebookButton.setTextAndColor(getResources().getString(R.string.ob_label_facebook_signup),
                -13744760);

        // These permissions apply to the hidden login button, which is the one that actually runs
        // the Facebook login.
        facebookLoginButton.setReadPermissions("public_profile", "email", "user_birthday",
                "user_friends");
        facebookLoginButton.setVisibility(View.GONE);

        signupLabel = new TextView(context);
        signupLabel.setGravity(Gravity.CENTER);
        FontUtils.wrapContent(signupLabel);
        signupLabel.setTextAppearance(context, R.style.LargeText);
        FontUtils.applyTypeface(signupLabel);
        signupLabel.setTextColor(Color.WHITE);
        // Caps the heading at 80% of the screen width, for example 864 px on a 1080 px wide
        // display, so long text wraps instead of reaching the edges.
        signupLabel.setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.8f));
        signupLabel.setText(R.string.ob_inst_account_service);

        addView(signupLabel);

        addView(phoneButton);
        addView(facebookLoginButton);
        addView(facebookButton);

        googleButton = new ActionButton(context);
        googleButton.setHasHorizontalShadowAtTop(false);
        googleButton.setButtonColor(Color.WHITE);
        googleButton.setUseDefaultSize(false);
        Bitmap gpBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.circle_icon_google);
        googleButton.setIconBitmap(gpBitmap, getResources().getColor(
                R.color.google_plus_red));
        googleButton.initProgressView(gpBitmap.getWidth(), gpBitmap.getHeight(), getResources()
                .getColor(R.color.google_plus_red), Color.WHITE);
        googleButton.setIconLeftAligned(true);
        googleButton.setTextAndColor(getResources()
                .getString(R.string.ob_label_google_signup),
                getResources().getColor(R.color.google_plus_red));
        addView(googleButton);

        // Phone asks the state controller to hide, Facebook checks the token first, and Google
        // asks it to focus. The page itself does not change state on these clicks.
        phoneButton.setOnClickListener(new PhoneSignupClickListener(this));
        facebookButton.setOnClickListener(new FacebookSignupClickListener(this));
        googleButton.setOnClickListener(new GoogleSignupClickListener(this));

        hiddenButton = new ActionButton(context);
        hiddenButton.setButtonColor(Color.WHITE);
        hiddenButton.showDivider();
        // Added last, so it is drawn above the other children. INVISIBLE still keeps its space in
        // layout, unlike GONE.
        hiddenButton.setVisibility(View.INVISIBLE);
        addView(hiddenButton);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The label is centred horizontally but placed at y 0. signupY only sets where the first
        // button starts, which is height/16 below the label's bottom edge.
        int signupX = (getWidth() - signupLabel.getWidth()) / 2;
        int signupY = getHeight() / 16;
        int buttonMargin = getResources().getDimensionPixelSize(R.dimen.onboarding_button_padding);
        signupLabel.layout(signupX, 0, signupX + signupLabel.getWidth(),
                    signupLabel.getHeight());
        // For example, with a height of 1600 and a label 120 px tall, signupY is 100 and the phone
        // button starts at y 220.
        int currentY = signupY + signupLabel.getHeight();
        int buttonHeight = (int) Math.min((getHeight() - (signupY + signupLabel.getHeight()) -
                    (buttonMargin * 3)) / 3, ViewDimens.getCircleUnitWidth() * 1.25f
                    + (buttonMargin));
        // All three buttons use this left edge, which comes from the phone button's width. This
        // keeps them aligned because onMeasure gives all of them the same width.
        int facebookMargin = (getWidth() - phoneButton.getMeasuredWidth()) / 2;
        phoneButton.layout(facebookMargin, currentY, facebookMargin + phoneButton.getMeasuredWidth(),
                currentY + phoneButton.getMeasuredHeight());
        // Moving down by the height minus one circle gap makes each button overlap the one above
        // it by that gap.
        currentY += phoneButton.getMeasuredHeight() - ViewDimens.getCircleGap();
        // The hidden login button is laid out exactly over facebookButton, at the same position.
        facebookLoginButton.layout(facebookMargin, currentY, facebookMargin
                + facebookLoginButton.getMeasuredWidth(), currentY + facebookLoginButton.getMeasuredHeight());
        facebookButton.layout(facebookMargin, currentY, facebookMargin + facebookButton.getMeasuredWidth(), currentY + facebookButton.getMeasuredHeight());
        currentY += facebookButton.getMeasuredHeight() - ViewDimens.getCircleGap();
        googleButton.layout(facebookMargin, currentY, facebookMargin
                + googleButton.getMeasuredWidth(), currentY
                + googleButton.getMeasuredHeight());
        // Fills the whole width along the bottom, with a height of twice the base class's
        // sidePadding.
        hiddenButton.layout(0, getHeight() - sidePadding * 2, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Leaves 1/32 of the width on each side. For example, a 1080 px width gives a margin of 33
        // px, so each button is 1014 px wide.
        int sideMargin = measuredWidth / 32;
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Default button height: two circle gaps plus 1.1 circle units. With a gap of 20 and a
        // unit of 100, that is 40 + 110 = 150 px.
        int buttonHeight = (int) (ViewDimens.getCircleGap() * 2 + (ViewDimens.getCircleUnitWidth() * 1.1f));

        int innerHeight = measuredHeight - (signupLabel.getMeasuredHeight() + measuredHeight / 16) / 3;
        // The default height is kept unless innerHeight is smaller, so the buttons only shrink on
        // short layouts.
        buttonHeight = Math.min(buttonHeight, innerHeight);

        // New layout params are set on each measure pass. Because the sizes depend on the measure
        // spec, they follow rotation and window resizes.
        phoneButton.setLayoutParams(new FrameLayout.
                LayoutParams(measuredWidth - sideMargin * 2, buttonHeight));
        facebookLoginButton.setLayoutParams(new FrameLayout.
                LayoutParams(measuredWidth - sideMargin * 2, buttonHeight));
        facebookButton.setLayoutParams(new FrameLayout.
                LayoutParams(measuredWidth - sideMargin * 2, buttonHeight));
        googleButton.setLayoutParams(new FrameLayout.
                LayoutParams(measuredWidth - sideMargin * 2, buttonHeight));

        invalidate();
    }

    public void setColor(int color) {
        //Does nothing for color preview.
    }

    /**
     * getColorRequired picks between the sign-back-in wording and the first-time sign-up wording.
     * It updates both the heading and the phone button label, so the two always match.
     */
    public void refreshHeading() {
        if (stateController.getColorRequired()) {
            signupLabel.setText(R.string.ob_inst_account_sign_back_in_service);
            phoneButton.setText(getResources().getString(
                    R.string.ob_label_phone_number_signin));
        } else {
            signupLabel.setText(R.string.ob_inst_account_service);
            phoneButton.setText(getResources().getString(
                    R.string.ob_label_phone_number_signup));
        }
    }

    /**
     * Option 1 puts the Facebook button in its loading state and 2 the Google button. Any other
     * value is ignored, and nothing here turns loading off again.
     */
    public void setSelectedOption(int option) {
        switch (option) {
            case 1:
                facebookButton.setLoading(true);
                break;
            case 2:
                googleButton.setLoading(true);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribe();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe();
    }

    @Override
    public void subscribe() {
        dialerPadController.addListener(contactsListener);
    }

    @Override
    public void unsubscribe() {
        dialerPadController.removeListener(contactsListener);
    }
}
