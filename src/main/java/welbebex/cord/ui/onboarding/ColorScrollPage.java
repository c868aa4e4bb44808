/*
 * Builds the step that lets the user find people: a title, four option rows (address book,
 * Facebook friends, Google friends, invite), an underlined skip label, a continue button and a
 * hidden Facebook LoginButton. The option rows and controllers are package-visible because the
 * separate click listeners read them and start each sync. setOptionState later reports a row's
 * outcome and reveals the continue button. onMeasure sizes every row to one shared height, and
 * onLayout stacks the rows from the title down with small overlaps, while the skip label and
 * continue button are pinned near the bottom of the visible window frame.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.onboarding.OnboardingStateNotifier;

public class ColorScrollPage extends OnboardingBaseView {
    /**
     * Last colour passed to setColor. It starts out TRANSPARENT.
     */
    private int color = Color.TRANSPARENT;
    private TextView skipLabel;
    private ImageView avatarImage;
    /**
     * Row 0, 1 and 2 in setOptionState. The click listeners put these rows into sync state 1 when
     * tapped.
     */
    ActionButton addressBookButton;
    ActionButton facebookFriendsButton;
    ActionButton googleFriendsButton;
    private ActionButton continueButton;
    private ActionButton inviteButton;
    /**
     * Kept GONE. FacebookFriendsClickListener clicks it when no usable access token exists.
     */
    LoginButton facebookLoginButton;
    CurrentUserController currentUserController;
    ContactsManager contactsController;
    OnboardingStateNotifier stateController;

    public ColorScrollPage(Context context) {
        this(context, null);
    }

    public ColorScrollPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorScrollPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        titleText.setText(R.string.label_find_people_to_talk_to);

        avatarImage = new ImageView(context);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER);
        FontUtils.wrapContent(avatarImage);

        skipLabel = new TextView(context);
        styleSmallText(skipLabel);

        // Underlines the whole skip string by spanning from 0 to its length.
        SpannableString content = new SpannableString(getResources()
                .getString(R.string.ob_text_skip));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        skipLabel.setText(content);
        addView(skipLabel);

        continueButton = new ActionButton(context);
        continueButton.setUseDefaultSize(false);
        // Same default height formula that onMeasure uses for the rows. The height given here is
        // replaced once onMeasure measures the button with an exact height.
        int continueButtonHeight = (int) (ViewDimens.getCircleGap() * 2 +
                (ViewDimens.getCircleUnitWidth() * 1.1f));
        continueButton.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                continueButtonHeight));
        continueButton.setButtonColor(Color.WHITE);
        // Stays hidden until setOptionState reports the outcome of some row.
        continueButton.setVisibility(INVISIBLE);

        facebookLoginButton = new LoginButton(context);
        facebookLoginButton.setVisibility(GONE);
        addView(facebookLoginButton);
        addView(continueButton);

        currentUserController = (CurrentUserController)
                CordApplication.getController("currentUserController");
        contactsController = (ContactsManager)
                CordApplication.getController("contactsController");
        stateController = (OnboardingStateNotifier)
                CordApplication.getController("onboardingStateController");

        continueButton.setOnClickListener(new SkipClickListener2(this));
        skipLabel.setOnClickListener(new LearnMoreClickListener(this));
        // Must run before setColor, because applyColorTheme uses the four rows that it creates.
        createOptionRows(context);
    }

    /**
     * Each sync row uses one colour for both sync colours and its heading, and the shared fields
     * colour for its sub-heading. The last configureSync argument is 0, 1 and 2, the same indices
     * that setOptionState switches on.
     */
    private void applyColorTheme() {
        int themeText = getResources().getColor(R.color.fields);
        addressBookButton.configureSync(-16005900,
                -16005900, 0);
        addressBookButton.setHeadingTextColor(-16005900);
        addressBookButton.setSubHeadingTextColor(themeText);

        facebookFriendsButton.configureSync(-13744760,
                -13744760, 1);
        facebookFriendsButton.setHeadingTextColor(-13744760);
        facebookFriendsButton.setSubHeadingTextColor(themeText);

        googleFriendsButton.configureSync(getResources().getColor(R.color.google_plus_red),
                getResources().getColor(R.color.google_plus_red), 2);
        googleFriendsButton.setHeadingTextColor(getResources().getColor(R.color.google_plus_red));
        googleFriendsButton.setSubHeadingTextColor(themeText);

        inviteButton.setHeadingTextColor(-9972420);
        inviteButton.setSubHeadingTextColor(themeText);
    }

    /**
     * Builds the four rows in this order, which is also their drawing order. The three sync rows
     * share the tap-to-sync sub-heading and a spinner alignment of 1, while the invite row uses
     * its own sub-heading and has no spinner alignment.
     */
    private void createOptionRows(Context context) {
        addressBookButton = new ActionButton(context);
        addressBookButton.setUseDefaultSize(false);
        String addressBook = getResources().getString(R.string.text_address_book);
        String tapToSync = getResources().getString(R.string.inst_tap_to_sync);

        addressBookButton.setHeader(R.drawable.circle_icon_phone, addressBook, tapToSync, true, false);
        addressBookButton.setOnClickListener(new AddressBookSyncClickListener(this));
        addressBookButton.setIconLeftAligned(true);
        addressBookButton.setSpinnerAlignment(1);
        addressBookButton.applyMediumText();
        addView(addressBookButton);

        facebookFriendsButton = new ActionButton(context);
        facebookFriendsButton.setUseDefaultSize(false);
        String facebookFriends = getResources().getString(R.string.text_find_facebook_friends);
        facebookFriendsButton.setHeader(R.drawable.circle_icon_facebook, facebookFriends, tapToSync, true, false);
        facebookFriendsButton.setIconLeftAligned(true);
        facebookFriendsButton.setSpinnerAlignment(1);
        facebookFriendsButton.applyMediumText();
        facebookFriendsButton.setOnClickListener(new FacebookFriendsClickListener(this));
        addView(facebookFriendsButton);

        googleFriendsButton = new ActionButton(context);
        googleFriendsButton.setUseDefaultSize(false);
        String googlePlusFriends = getResources().getString(R.string.text_find_google_friends);
        googleFriendsButton.setHeader(R.drawable.circle_icon_google, googlePlusFriends, tapToSync, true, false);
        googleFriendsButton.setIconLeftAligned(true);
        googleFriendsButton.setSpinnerAlignment(1);
        googleFriendsButton.applyMediumText();
        googleFriendsButton.setOnClickListener(new GoogleFriendsClickListener(this));
        addView(googleFriendsButton);

        String inviteFriends = getResources().getString(R.string.ob_confirm_invite_friends);
        String tapToInvite = getResources().getString(R.string.text_invite_by_sms_facebook_etc);

        inviteButton = new ActionButton(context);
        inviteButton.setUseDefaultSize(false);
        // The fourth setHeader argument is false here but true for the three sync rows.
        inviteButton.setHeader(R.drawable.circle_icon_invite, inviteFriends, tapToInvite, false, false);
        inviteButton.setIconLeftAligned(true);
        inviteButton.applyMediumText();
        inviteButton.setOnClickListener(new SkipClickListener(this));
        addView(inviteButton);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Starts from the same default as the continue button. With a gap of 20 and a unit of 100,
        // that is 150 px.
        int buttonHeight = (int) (ViewDimens.getCircleGap() * 2 + (ViewDimens.getCircleUnitWidth() * 1.1f));
        int avatarSize = titleText.getMeasuredHeight();

        // The result is never less than the row icon plus two gaps, and otherwise never more than
        // the default or a quarter of the space left under the title. Example: height 1600, title
        // 200, continue 180, gap 20 gives (1600-200-160)/4 = 310. min(150, 310) is 150, and
        // max(80+40, 150) stays 150.
        buttonHeight = Math.max(addressBookButton.getIconHeight() + ViewDimens.getCircleGap() * 2, Math.min(buttonHeight, (measuredHeight - avatarSize
                - (continueButton.getMeasuredHeight() - ViewDimens.getCircleGap())) / 4));

        // Every row, and the continue button, gets the full width spec and exactly the shared
        // height, so the height sums in onLayout depend only on buttonHeight.
        addressBookButton.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
        facebookFriendsButton.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
        googleFriendsButton.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
        inviteButton.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
        continueButton.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Uses the visible window frame rather than the view's own height, so the layout follows
        // what is actually on screen.
        this.getWindowVisibleDisplayFrame(windowFrame);

        // Free space left after all five buttons, measured inside the frame height minus
        // sidePadding. It goes negative when the buttons do not fit.
        int gaps = (windowFrame.height() - sidePadding)
                - (addressBookButton.getMeasuredHeight() + facebookFriendsButton.getMeasuredHeight()
                + googleFriendsButton.getMeasuredHeight() + inviteButton.getMeasuredHeight()
                + continueButton.getMeasuredHeight());
        // The spacing under the title is half the free space, capped at 1/16 of the usable height.
        // Example: a usable height of 1560 with 900 px free gives min(450, 97) = 97.
        int availableGaps = (int) Math.min(gaps / 2, (windowFrame.height() - sidePadding) / 16);

        int tY = 0;
        int tX = (getWidth() - titleText.getWidth()) / 2;
        titleText.layout(tX, tY, tX + titleText.getWidth(), tY + titleText.getHeight());

        // The first row starts under the title plus that spacing.
        tY = titleText.getMeasuredHeight() + availableGaps;
        // Each row is pulled up by h so that it overlaps the row above it. h grows to 1.5 gaps
        // when no free space is left.
        int h = ViewDimens.getCircleGap();
        if (availableGaps <= 0) {
            // Tighten the spacing.
            h = 3 * ViewDimens.getCircleGap() / 2;
        }
        addressBookButton.layout(0, tY, getMeasuredWidth(), tY
                + addressBookButton.getMeasuredHeight());
        tY += addressBookButton.getMeasuredHeight() - h;
        facebookFriendsButton.layout(0, tY, getMeasuredWidth(),
                tY + facebookFriendsButton.getMeasuredHeight());
        tY += facebookFriendsButton.getMeasuredHeight() - h;
        googleFriendsButton.layout(0, tY, getMeasuredWidth(), tY
                + googleFriendsButton.getMeasuredHeight());
        tY += googleFriendsButton.getMeasuredHeight() - h;
        inviteButton.layout(0, tY, getMeasuredWidth(), tY
                + inviteButton.getMeasuredHeight());

        // The skip label sits 1/16 of the usable height plus sidePadding above the frame bottom.
        tX = (getWidth() - skipLabel.getWidth()) / 2;
        tY = windowFrame.height() - (windowFrame.height() - sidePadding) / 16 -
                sidePadding - skipLabel.getHeight();
        skipLabel.layout(tX, tY, tX + skipLabel.getWidth(), tY + skipLabel.getHeight());
        // The continue button's bottom edge lines up with the frame height minus sidePadding.
        tY = (windowFrame.height() - sidePadding - continueButton.getMeasuredHeight());
        continueButton.layout(0, tY, getWidth(), tY
                + continueButton.getMeasuredHeight());
    }

    /**
     * Tints the OK text of the continue button with the given colour, then reapplies the fixed row
     * colours.
     */
    public void setColor(int color) {
        this.color = color;
        continueButton.setTextAndColor(getResources()
                .getString(R.string.ok), color);
        applyColorTheme();
    }

    /**
     * i selects the row, with 0 for address book, 1 for Facebook and 2 for Google. Each selected
     * row gets setSyncStateOnly(2, state). Any other index changes no row but still reveals the
     * continue button.
     */
    public void setOptionState(int i, int state) {
        switch (i) {
            case 0:
                addressBookButton.setSyncStateOnly(2, state);
                break;
            case 1:
                facebookFriendsButton.setSyncStateOnly(2, state);
                break;
            case 2:
                googleFriendsButton.setSyncStateOnly(2, state);
                break;
        }
        continueButton.setVisibility(VISIBLE);
    }
}
