/*
 * Builds the main screen entirely in code, and the order of the addView calls sets the stacking:
 * the face grid is at the bottom, then the small mic, the pages, the contact sheet, the dim, the
 * recording label, the cancel button and the recording mic. The photo preview and the tooltip are
 * added later, on top. onLayout sizes everything from the screen size and one circle unit, and it
 * records the pages' slide distances. The recording methods only toggle visibility and move the
 * recording mic, so callers must call them in order: show the recording UI, bring the mic in, then
 * hide it and restore the chrome.
 */
package welbebex.cord.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.audio2.AudioRecorderController;
import welbebex.cord.ui.contacts.ContactDetailView;
import welbebex.cord.ui.contacts.ContactPickerFragment;
import welbebex.cord.ui.contacts.InviteFriendsView;
import welbebex.cord.util2.FontUtils;

/**
 * The phone's main screen (layout fragment_main, id mic_frame_layout). It builds its own children:
 * the grid of faces, the pages that slide over it (a channel, a contact's details, the contact
 * sheet, channel invites), the small mic, and the recording overlay (dim, bar with label and
 * cancel button, the big recording mic). Pages slide in from the right and out downwards; the
 * contact sheet comes up from below.
 */
public class MicFrameLayout extends FrameLayout {

    private DialerLayout dialerLayout;
    private ConversationView channelView;
    private ContactDetailView contactDetailView;
    private InviteFriendsView channelInviteFriendsView;
    private ContactPickerFragment recipientSelectView;

    private MicBubbleView micView;
    private TouchBlockerView recordingDim;
    private TextView recordingText;
    private CancelButtonView cancelButton;
    private RecordingMicView2 recordingMicView;
    private ColorPickerView recordingBar;
    private ArrowTooltip bigToolTipView;

    private ObjectAnimator micAnimator;
    /**
     * Kept so resetCancelButton can restore the colour after a press has changed the button's
     * look.
     */
    private int cancelButtonColor;

    /**
     * -1 until onboarding asks for a tip: 1 shows the first-message tip, 2 the more-button tip,
     * anything else hides the tip.
     */
    private int onboardingToolTipState = -1;

    /**
     * Both controllers are looked up by name when the view is built, so they must already be
     * registered with CordApplication by then.
     */
    private AudioRecorderController audioRecorderController =
            (AudioRecorderController) CordApplication.getController("audioRecorderController");
    private ColorPickerModel colorController =
            (ColorPickerModel) CordApplication.getController("colorController");

    public MicFrameLayout(Context context) {
        this(context, null);
    }

    public MicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every colour is seeded from the colour controller once, here; later changes arrive only
     * through the setters below.
     */
    public MicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int userColor = colorController.getColor();
        cancelButtonColor = userColor;

        dialerLayout = new DialerLayout(context);
        addView(dialerLayout);

        micView = new MicBubbleView(context);
        micView.setUserColor(userColor);
        addView(micView);

        channelView = new ConversationView(context);
        // Gone, so not measured, until a channel is chosen: its header pager loads the current channel.
        channelView.setVisibility(GONE);
        addView(channelView);

        contactDetailView = new ContactDetailView(context);
        addView(contactDetailView);

        channelInviteFriendsView = new InviteFriendsView(context);
        addView(channelInviteFriendsView);

        recipientSelectView = new ContactPickerFragment(context);
        recipientSelectView.setUserColor(userColor);
        addView(recipientSelectView);

        // The dim is added after the pages and the contact sheet, so when it is visible it covers
        // them and takes their touches.
        recordingDim = new TouchBlockerView(context);
        recordingDim.setBackgroundColor(getResources().getColor(R.color.screen_dim));
        recordingDim.setVisibility(INVISIBLE);
        addView(recordingDim);

        recordingText = new TextView(context);
        recordingText.setTextAppearance(context, R.style.MediumText);
        recordingText.setTextColor(Color.WHITE);
        recordingText.setGravity(Gravity.CENTER);
        recordingText.setSingleLine();
        FontUtils.applyTypeface(recordingText);
        recordingText.setVisibility(INVISIBLE);
        addView(recordingText);

        cancelButton = new CancelButtonView(context);
        // The callback holds this layout; cancelRecording is package-private for its use.
        cancelButton.setCancelCallback(new RecordingCancelCallback(this));
        cancelButton.setVisibility(INVISIBLE);
        addView(cancelButton);

        // The recording mic is left visible but is parked below the screen by onLayout, so it
        // appears only when animateMicTo moves it up.
        recordingMicView = new RecordingMicView2(context);
        recordingMicView.setUserColor(userColor);
        addView(recordingMicView);

        // This gives the recording label's background and the recording mic the user colour; the
        // cancel button keeps its default background until setCancelButtonColor is called.
        setRecordingViewColor(userColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only these two pages are registered here. unregisterListeners is the matching removal,
        // and this class never calls it itself, so its owner must.
        channelView.registerListeners();
        contactDetailView.registerListeners();
    }

    /**
     * Takes the listeners of the pages this frame registered off their controllers; the face grid
     * and the contact sheet follow their own attach state.
     */
    public void unregisterListeners() {
        channelView.unregisterListeners();
        contactDetailView.unregisterListeners();
    }

    /**
     * There is no onMeasure override, so FrameLayout measures the children, and the measured sizes
     * used below come from that pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth();
        int height = getHeight();
        int unit = ViewDimens.getCircleUnitWidth();

        dialerLayout.layout(0, 0, width, height);

        // The pages are full size; the offsets record where they slide from and to.
        View[] pages = {channelView, contactDetailView, channelInviteFriendsView};
        for (View page : pages) {
            page.layout(0, 0, width, height);
        }
        // These run on every layout, but NavBarContainer parks a page only on the first call while
        // it is off screen; later calls just update the distance, for example after a rotation.
        channelView.setOffscreenTranslationX(width);
        channelView.setOffscreenTranslationY(height);
        contactDetailView.setOffscreenTranslationX(width);
        contactDetailView.setOffscreenTranslationY(height);
        channelInviteFriendsView.setOffscreenTranslationX(width);
        channelInviteFriendsView.setOffscreenTranslationY(height);

        // The contact sheet only moves up and down.
        recipientSelectView.layout(0, 0, width, height);
        recipientSelectView.setOffscreenTranslationY(height);

        // The small mic is centred horizontally with its bottom a quarter unit above the screen's
        // bottom. Example: width 720, unit 120 and mic 132 give left 294 and bottom height minus
        // 30.
        int micX = (width - micView.getMeasuredWidth()) / 2;
        int micBottom = height - unit / 4;
        micView.layout(micX, micBottom - micView.getMeasuredHeight(), micX + micView.getMeasuredWidth(), micBottom);

        recordingDim.layout(0, 0, width, height);
        // The label is a strip one unit high across the top, and the cancel button is a unit
        // square in its left corner, drawn over the strip.
        recordingText.layout(0, 0, width, unit);
        cancelButton.layout(0, 0, unit, unit);

        // The recording mic's resting place is the screen centre. Example: height 1000 and a 200px
        // mic give y 400, so the parked offset of 600 puts its top exactly at the bottom edge.
        int x = (width - recordingMicView.getMeasuredWidth()) / 2;
        int y = (height - recordingMicView.getMeasuredHeight()) / 2;
        recordingMicView.layout(x, y, x + recordingMicView.getMeasuredWidth(), y + recordingMicView.getMeasuredHeight());
        // Parked below the screen until a recording starts.
        recordingMicView.setOffscreenTranslationY(height - y);

        // The photo preview, when present, covers the whole screen.
        if (recordingBar != null) {
            recordingBar.layout(0, 0, width, height);
        }

        // The tooltip is centred above the small mic, with its bottom edge on the mic's top edge.
        if (bigToolTipView != null) {
            int tipWidth = bigToolTipView.getMeasuredWidth();
            int tipX = (width - tipWidth) / 2;
            int tipBottom = micBottom - micView.getMeasuredHeight();
            bigToolTipView.layout(tipX, tipBottom - bigToolTipView.getMeasuredHeight(), tipX + tipWidth, tipBottom);
        }
    }

    public DialerLayout getDialerLayout() {
        return dialerLayout;
    }

    public ContactPickerFragment getRecipientSelectView() {
        return recipientSelectView;
    }

    public InviteFriendsView getChannelInviteFriendsView() {
        return channelInviteFriendsView;
    }

    public ContactDetailView getContactDetailView() {
        return contactDetailView;
    }

    public MicBubbleView getMicView() {
        return micView;
    }

    public RecordingMicView2 getRecordingMicView() {
        return recordingMicView;
    }

    public TouchBlockerView getRecordingDim() {
        return recordingDim;
    }

    /* Pages */

    /**
     * Back to the grid of faces: every page that is on screen slides away.
     */
    public void openMessages() {
        // A page that is still sliding in also counts: slideOut cancels its running slide and
        // sends it down from wherever it has got to.
        NavBarContainer[] pages = {channelView, contactDetailView, channelInviteFriendsView};
        for (NavBarContainer page : pages) {
            if (page.isOnscreen() || page.isSlidingIn()) {
                page.slideOut();
            }
        }
    }

    public void openChannelPanel() {
        // The refresh comes before the slide, so the page updates while it is still off screen.
        channelView.refresh();
        channelView.slideIn(null);
    }

    public void showDetailView() {
        contactDetailView.slideIn(null);
    }

    public void openContactsView() {
        recipientSelectView.slideIn(null);
    }

    /* Recording */

    /**
     * Back to the plain screen: the recording overlay is taken away.
     */
    public void showChrome() {
        // This also hides the dim and brings back the small mic; the recording mic is left
        // wherever its last animation put it.
        hideRecordingUi();
        recordingDim.setVisibility(INVISIBLE);
        micView.setVisibility(VISIBLE);
    }

    /**
     * The recording mic is not moved here; animateMicShow brings it up separately.
     */
    public void showRecordingUi() {
        recordingDim.setVisibility(VISIBLE);
        recordingText.setVisibility(VISIBLE);
        cancelButton.setVisibility(VISIBLE);
        micView.setVisibility(INVISIBLE);
    }

    public void hideRecordingUi() {
        recordingText.setVisibility(INVISIBLE);
        cancelButton.setVisibility(INVISIBLE);
    }

    public void setRecordingText(String text) {
        recordingText.setText(text);
    }

    /**
     * The colour of the recording bar and mic: the user's, or the channel's when recording into a
     * channel.
     */
    public void setRecordingViewColor(int color) {
        recordingText.setBackgroundColor(color);
        recordingMicView.setUserColor(color);
    }

    /**
     * The stored value is what resetCancelButton restores later; the small mic is retinted with
     * the same colour.
     */
    public void setCancelButtonColor(int color) {
        cancelButtonColor = color;
        cancelButton.setBackgroundColor(color);
        micView.setUserColor(color);
    }

    /**
     * Undoes a press left on the cancel button and gives it the current colour again.
     */
    public void resetCancelButton() {
        cancelButton.setAlpha(1f);
        cancelButton.setBackgroundColor(cancelButtonColor);
    }

    /**
     * The dim stands for the footer: shown, it lays over the grid while the mic records.
     */
    public void setFooterVisible(boolean visible) {
        // This toggles only the dim; the label, the cancel button and the mics are untouched.
        recordingDim.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void animateMicShow() {
        recordingMicView.setVisibility(VISIBLE);
        // Translation 0 is the centred position that onLayout gave the recording mic.
        animateMicTo(0);
    }

    /**
     * The recording mic slides back below the screen. In recipient mode the dim stays, because the
     * contact sheet comes up over it next; otherwise it goes with the mic.
     */
    public void animateMicHide(boolean inRecipientMode) {
        // The target is read back from the mic's stored offset, so it is the same distance that
        // onLayout parked it at.
        animateMicTo(recordingMicView.getOffscreenTranslationY());
        if (!inRecipientMode) {
            recordingDim.setVisibility(INVISIBLE);
            micView.setVisibility(VISIBLE);
        }
    }

    /**
     * Cancelling first stops two animations fighting over translationY. Only an end value is
     * given, so a reversal midway continues from the mic's current position. The 225ms duration
     * matches the page slides.
     */
    private void animateMicTo(float translationY) {
        if (micAnimator != null) {
            micAnimator.cancel();
        }
        micAnimator = ObjectAnimator.ofFloat(recordingMicView, View.TRANSLATION_Y, translationY);
        micAnimator.setInterpolator(new DecelerateInterpolator());
        micAnimator.setDuration(225);
        micAnimator.start();
    }

    /**
     * Discards the recording in progress.
     */
    final void cancelRecording() {
        // false is passed to stopRecording; the UI is not reset here.
        audioRecorderController.stopRecording(false);
    }

    /**
     * Lays the photo preview over the whole screen.
     */
    public void setRecordingBar(ColorPickerView bar) {
        // Removing the old bar first keeps at most one on screen. The new bar is added last, so it
        // stacks above every child added before it.
        removeRecordingBar();
        recordingBar = bar;
        addView(bar);
    }

    public void removeRecordingBar() {
        if (recordingBar != null) {
            removeView(recordingBar);
            recordingBar = null;
        }
    }

    /* Onboarding tip */

    public void setBigToolTipView(ArrowTooltip toolTipView) {
        // Any previous tooltip is removed, so only one is ever attached. It gets a fixed tooltip
        // width and wraps its height. It is drawn over the existing children because it is added
        // last.
        if (bigToolTipView != null) {
            removeView(bigToolTipView);
        }
        bigToolTipView = toolTipView;
        toolTipView.setArrowCenterMode(-1);
        addView(toolTipView, new LayoutParams(ViewDimens.getTooltipWidth(), LayoutParams.WRAP_CONTENT));
        // The current state is applied at once, so a tooltip attached after the state was set
        // shows the right message immediately.
        updateToolTip();
    }

    public int getOnboardingToolTipState() {
        return onboardingToolTipState;
    }

    public void setOnboardingToolTipState(int state) {
        onboardingToolTipState = state;
        // Before any tooltip is attached the state is only stored; setBigToolTipView applies it
        // later.
        updateToolTip();
    }

    private void updateToolTip() {
        if (bigToolTipView == null) {
            return;
        }
        if (onboardingToolTipState == 1) {
            bigToolTipView.setMessage(getResources().getString(R.string.ob_tooltip_send_first_message), R.style.MediumText);
            bigToolTipView.setVisibility(VISIBLE);
        } else if (onboardingToolTipState == 2) {
            bigToolTipView.setMessage(getResources().getString(R.string.ob_tooltip_tap_more_button), R.style.MediumText);
            bigToolTipView.setVisibility(VISIBLE);
        } else {
            // GONE is used for every state other than 1 and 2, including the initial -1.
            bigToolTipView.setVisibility(GONE);
        }
    }
}
