/*
 * Shows the PIN entry step: a title, a centred numeric field of at most six digits, a subtitle
 * naming the phone number, and an OK button at the bottom. setFormattedPhoneNumber fills the
 * subtitle, and startResendTimer schedules ResendRunnable 20 seconds later to turn the subtitle
 * into a clickable resend link. ResendClickListener and the submit listeners reach back into the
 * package-visible fields to send the number or PIN through the state controller. onLayout centres
 * the field in the visible window frame and hides the OK button and subtitle height when space is
 * tight.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class PinEntryPage extends OnboardingBaseView {
    EditText pinEntry;
    ActionButton submitButton;
    String phoneNumber;
    private String pinAssuranceFormat;
    /**
     * One instance is kept so that startResendTimer can cancel it before posting it again.
     */
    private Runnable resendRunnable = new  ResendRunnable(this);
    OnboardingStateNotifier stateController;

    public PinEntryPage(Context context) {
        this(context, null);
    }

    public PinEntryPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinEntryPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stateController = (OnboardingStateNotifier) CordApplication
                .getController("onboardingStateController");
        titleText.setText(R.string.ob_inst_enter_pin);

        pinAssuranceFormat = getResources().getString(R.string.ob_assur_pin);

        pinEntry = new EditText(context);
        pinEntry.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Apply large text to pin entry.
        pinEntry.setTextAppearance(context, R.style.LargeText);
        // The hint has six characters to match the six-character length filter below.
        pinEntry.setSingleLine();
        pinEntry.setHint("\u2022\u2022\u2022\u2022\u2022\u2022");
        pinEntry.setGravity(Gravity.CENTER);
        FontUtils.wrapContent(pinEntry);
        FontUtils.applyTypeface(pinEntry);
        // Limit the pin entry length.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(6);
        pinEntry.setFilters(FilterArray);

        addView(pinEntry);
        // Listen for pin input.
        pinEntry.addTextChangedListener(new PinTextWatcher(this));

        submitButton = new ActionButton(context);
        submitButton.setHasHorizontalShadowAtTop(false);
        submitButton.setButtonColor(Color.WHITE);
        // Hidden until something else makes it visible. PinSubmitClickListener hides it again on
        // each submit.
        submitButton.setVisibility(View.INVISIBLE);

        addView(submitButton);
        submitButton.setOnClickListener(new PinSubmitClickListener(this));
    }

    /**
     * Stores the number for the resend flow and shows the assurance text. Clearing the click
     * listener means a resend link left by ResendRunnable stops reacting.
     */
    public void setFormattedPhoneNumber(String phone) {
        phoneNumber = phone;
        String pinAssuranceText = String.format(pinAssuranceFormat,
                phoneNumber);
        if (subtitleText != null) {
            subtitleText.setText(pinAssuranceText);
            subtitleText.setOnClickListener(null);
        }
    }

    public EditText getPinEntry() {
        return pinEntry;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        this.getWindowVisibleDisplayFrame(windowFrame);
        // 1/16 of the usable frame height. For example, a frame of 1600 with a sidePadding of 40
        // gives 1560 and a value of 97.
        int centeredTippingPoint = (windowFrame.height() - sidePadding) / 16;
        int gaps = (windowFrame.height() - sidePadding)
                - (titleText.getMeasuredHeight()
                        + pinEntry.getMeasuredHeight() + subtitleText
                            .getMeasuredHeight());
        // The free space is clamped to the range 0 to the tipping point. Example: a title of 200,
        // a pin of 150 and a subtitle of 100 leave 1110 px, which gives 97 and a normal layout,
        // while 50 px left gives 50 and isCompact.
        int availableGaps = Math.max(0, Math.min(gaps, centeredTippingPoint));
        boolean isCompact = availableGaps < centeredTippingPoint;

        // Position pin.
        int pY = Math.max(titleText.getMeasuredHeight(),
                    ((windowFrame.height() - sidePadding) - pinEntry
                            .getHeight()) / 2);
        // Vertically, the field is centred in the usable height but never starts above the title
        // height. With a pin 150 px tall, that is (1560-150)/2 = 705.
        int pX = (getWidth() - pinEntry.getWidth()) / 2;
        pinEntry.layout(pX, pY, pX + pinEntry.getWidth(), pY
                + pinEntry.getHeight());

        // Position title.
        int tY = Math.min(availableGaps, pY - titleText.getHeight());
        int tX = (getWidth() - titleText.getWidth()) / 2;
        titleText.layout(tX, tY, tX + titleText.getWidth(), tY
                + titleText.getHeight());

        // Position hint.
        tY = windowFrame.height() - sidePadding - availableGaps
                - subtitleText.getHeight();
        tX = (getWidth() - subtitleText.getWidth()) / 2;
        // In normal layouts the OK button and subtitle keep their measured heights. When compact
        // they get zero height, so they take no space.
        int height = submitButton.getMeasuredHeight();
        int htb = subtitleText.getMeasuredHeight();
        if (isCompact) {
            height = 0;
            htb = 0;
        }
        subtitleText.layout(tX, tY, tX + subtitleText.getWidth(), tY
                + htb);

        // Pins the OK button to the bottom of the usable frame.
        tY = windowFrame.height() - sidePadding - height;

        submitButton.layout(0, tY, getWidth(), tY + height);
    }

    public void setColor(int color) {
        pinEntry.setTextColor(BitmapUtils.darkenColorByHalf(color));
        // ANDing with 0x77ffffff keeps the RGB bits and caps alpha, so an opaque colour gets alpha
        // 0x77 and the hint looks fainter than the text.
        pinEntry.setHintTextColor(BitmapUtils.darkenColorByHalf(color) & 0x77ffffff);
        submitButton.setTextAndColor(getResources()
                .getString(R.string.ok), color);
    }

    /**
     * Removing first keeps at most one pending run, so repeated calls restart the 20000 ms (20 s)
     * delay instead of stacking runs.
     */
    public void startResendTimer() {
        removeCallbacks(resendRunnable);
        postDelayed(resendRunnable, 20000);
    }

    /**
     * Clearing the text also goes through the field's text watcher.
     */
    public void clearPin() {
        pinEntry.setText("");
    }
}
