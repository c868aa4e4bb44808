/*
 * Onboarding page where the user types a phone number and picks a country. PhoneTextWatcher
 * reformats the typed text through phoneFormatter, which saveRegion rebuilds together with
 * dialCode for the chosen region. The submit paths send the dial code plus the formatted number to
 * the onboarding state controller. Its phone-entered event comes back through
 * PhoneEntryStateListener and starts VerifyPhoneTask, which either hands a parsed number to the
 * controller or clears the entry. Listeners on both controllers stay attached only while the view
 * is in a window, and onLayout stacks the children by hand.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.onboarding.OnboardingStateListener;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

import java.util.Locale;

public class OnboardingPhoneEntryView
  extends OnboardingBaseView {

  private CountryCodeView countryPicker;
  private TextView dialCodeText;
  EditText phoneInput;
  ActionButton submitButton;
  PhoneNumberUtil phoneUtil;


  /**
   * Upper-cased country of the current locale; VerifyPhoneTask parses against it and empties it on
   * failure.
   */
  String regionCode;
  /**
   * The calling code with a leading plus, or empty when no region is known; empty makes the submit
   * button call requestPhoneEntry instead of submitting.
   */
  String dialCode;
  // Latest formatter output for the digits typed into phoneInput.
  String phoneNumber = null;
  AsYouTypeFormatter phoneFormatter;

  OnboardingStateNotifier onboardingStateController;

  private CurrentUserController currentUserController;

  private UserListener controllerListener = new CurrentUserListener(this);
  private OnboardingStateListener stateListener = new PhoneEntryStateListener(this);


  public OnboardingPhoneEntryView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    onboardingStateController = (OnboardingStateNotifier)CordApplication.getController("onboardingStateController");
    currentUserController = (CurrentUserController)CordApplication.getController("currentUserController");
    phoneUtil = PhoneNumberUtil.getInstance();
    titleText.setText(R.string.ob_inst_enter_phone_number_signup);
    subtitleText.setText(R.string.ob_assur_text_confirmation_pin);

    phoneInput = new EditText(context);
    phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
    phoneInput.setTextAppearance(context, R.style.LargeText);
    phoneInput.setSingleLine();
    phoneInput.setHint(R.string.ob_hint_your_phone_number);
    phoneInput.setOnEditorActionListener(new EditorActionListener(this));
    FontUtils.wrapContent(phoneInput);
    FontUtils.applyTypeface(phoneInput);
    addView(phoneInput);

    countryPicker = new CountryCodeView(context);
    addView(countryPicker);
    dialCodeText = new TextView(context);
    dialCodeText.setSingleLine();
    dialCodeText.setTextAppearance(context, R.style.LargeText);
    FontUtils.wrapContent(dialCodeText);
    FontUtils.applyTypeface(dialCodeText);
    addView(dialCodeText);

    submitButton = new ActionButton(context);
    submitButton.setHasHorizontalShadowAtTop(false);
    submitButton.setButtonColor(Color.WHITE);

    // Stays hidden until the watcher sees at least seven formatted characters or the controller
    // reports the username taken.
    submitButton.setVisibility(View.INVISIBLE);
    submitButton.setOnClickListener(new SubmitOnClickListener(this));
    countryPicker.setOnClickListener(new CountryPickerClickListener(this));
    addView(submitButton);
    // Starts with the device locale, so the dial code, formatter and country label are set before
    // any input.
    setLocale(Locale.getDefault());
  }

  public OnboardingPhoneEntryView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  public OnboardingPhoneEntryView(Context context) {
    this(context, null);
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int mSize = MeasureSpec.getSize(widthMeasureSpec);
    // Forces the picker to 80% of the width and three quarters of a circle unit in height after
    // the frame has measured it; e.g. 1000 px and a 128 px unit give 800 by 96 px.
    countryPicker.measure(MeasureSpec.makeMeasureSpec((int)(mSize * 0.8f), MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec((int)(ViewDimens.getCircleUnitWidth() * 0.75f), MeasureSpec.EXACTLY));
  }

  public String getCountryCode() {
    return dialCode;
  }

  private void saveRegion(String region) {
    phoneFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(region);
    if (!TextUtils.isEmpty(region)) {
      // getCountryCodeForRegion gives the numeric calling code, so region "GB" yields "+44".
      dialCode = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
    } else {
      dialCode = "";
    }
    // Stores the region, empty included, in private preferences; apply writes asynchronously.
    getContext().getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE)
      .edit().putString("welbebex.co.sharedprefs.KEY_LOCALE_STRING", region).apply();
  }

  public void setLocale(Locale region) {
    if (region != null) {
      // Only the country part of the locale is used, upper-cased to match region codes such as
      // "US".
      this.regionCode = region.getCountry().toUpperCase();
      saveRegion(this.regionCode);
      dialCodeText.setText(dialCode + " ");
      countryPicker.getCountryText().setText(region.getDisplayCountry());
    }
  }

  final void verifyPhone(String phoneNumber, String regionCode) {
    // Parsing runs on the shared thread pool, and the result comes back on the main thread in
    // VerifyPhoneTask.onPostExecute.
    new VerifyPhoneTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phoneNumber, regionCode);
  }

  /**
   * Force the phone number to be reformatted to display properly for the new region code.
   */
  public void reformatPhone() {
    if (!TextUtils.isEmpty(phoneInput.getText())) {
      // Setting the same text runs PhoneTextWatcher again, which formats it with the current
      // region's formatter.
      phoneInput.setText(phoneInput.getText());
    }
  }
  public EditText getPhoneEntry() {
    return phoneInput;
  }

  final void requestPhoneEntry() {
    currentUserController.notifyTooltipsDismissed();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    getWindowVisibleDisplayFrame(windowFrame);
    // The usable height is the visible window frame minus one circle unit.
    int measuredHeight = windowFrame.height() - sidePadding;

    // title
    int titleLeft = ( getWidth() - titleText.getWidth() ) / 2;

    // The gap between stacked items is the height that the title, input and picker leave, clamped
    // to 0 and to a sixteenth of the usable height; e.g. 1600 px usable with 1550 px of items
    // gives min(50, 100) = 50.
    int margin = Math.max(0,
      Math.min(measuredHeight - (titleText.getMeasuredHeight() + phoneInput.getMeasuredHeight() + countryPicker.getMeasuredHeight()),
        measuredHeight / 16));

    // This is true whenever the clamp reduced the gap, as in the 50 px case above; it then
    // collapses the subtitle and button to zero height.
    boolean tooSmall = margin < (measuredHeight / 16);

    titleText.layout(
      titleLeft,
      0,
      titleLeft + titleText.getWidth(),
      0 + titleText.getHeight());


    int inputLeft = (getWidth() - phoneInput.getWidth() - dialCodeText.getWidth()) / 2;
    int inputTop = titleText.getMeasuredHeight() + margin;

    // Shifts the dial code so its text baseline lines up with the input's baseline.
    int dialCodeHeightOffset = phoneInput.getBaseline() - dialCodeText.getBaseline();

    dialCodeText.layout(
      inputLeft,
      inputTop + dialCodeHeightOffset,
      inputLeft + dialCodeText.getWidth(),
      inputTop + dialCodeHeightOffset + dialCodeText.getHeight()
    );

    inputLeft += dialCodeText.getMeasuredWidth();

    phoneInput.layout(
      inputLeft,
      inputTop,
      inputLeft + phoneInput.getWidth(),
      inputTop + phoneInput.getHeight());

    // The picker sits one gap below the input, which sits one gap below the title.
    int countryTop = phoneInput.getMeasuredHeight() + margin + inputTop;

    int countryLeft = (getWidth() - countryPicker.getWidth()) / 2;

    countryPicker.layout(
      countryLeft,
      countryTop,
      countryLeft + countryPicker.getWidth(),
      countryTop + countryPicker.getHeight());

    // subtitle

    int subTitleTop = windowFrame.height() - sidePadding - margin - subtitleText.getHeight() ;
    int subTitleLeft = (getWidth() - subtitleText.getWidth()) / 2;
    int subTitleHeight = subtitleText.getMeasuredHeight();
    int buttonHeight = submitButton.getMeasuredHeight();

    if (tooSmall) {
      subTitleHeight = 0;
      buttonHeight = 0;


    }

    subtitleText.layout(subTitleLeft,
      subTitleTop,
      subTitleLeft + subtitleText.getWidth(),
      subTitleTop + subTitleHeight);

    // The button ends at the usable bottom edge; when tooSmall is set its height is zero, so it
    // takes no space.
    int buttonTop = windowFrame.height() - sidePadding - buttonHeight;

    submitButton.layout(0,
      buttonTop,
      getWidth(),
      buttonTop + buttonHeight);
  }

  public void setColor(int color) {
    int tintedColor =  BitmapUtils.darkenColorByHalf(color);

    phoneInput.setTextColor(tintedColor);
    int lightTintedColor = tintedColor;
    // Masking the top byte leaves alpha 0xFF & 0x77 = 0x77 for an opaque color, so the hint is a
    // translucent shade of the text color.
    lightTintedColor = lightTintedColor & 0x77FFFFFF;

    phoneInput.setHintTextColor(lightTintedColor);
    countryPicker.setTextColor(tintedColor);
    dialCodeText.setTextColor(tintedColor);

    submitButton.setTextAndColor(getResources().getString(R.string.ob_label_verify_my_number), color);
  }

  public void updateTitle() {
    if (onboardingStateController.getColorRequired()) {
      titleText.setText(R.string.ob_inst_enter_phone_number_signin);
    } else {
      titleText.setText(R.string.ob_inst_enter_phone_number_signup);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Listeners are registered only while the view is attached and are removed on detach, so the
    // controllers stop calling into a detached view.
    subscribe();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    unsubscribe();
  }

  @Override
  public void subscribe() {
    currentUserController.addListener(controllerListener);
    onboardingStateController.addListener(stateListener);
  }

  @Override
  public void unsubscribe() {
    currentUserController.removeListener(controllerListener);
    onboardingStateController.removeListener(stateListener);
  }

}
