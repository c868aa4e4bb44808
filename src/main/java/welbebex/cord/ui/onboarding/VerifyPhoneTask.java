/*
 * Checks a phone number off the main thread: the params are the number and a region code, which
 * are parsed with the page's PhoneNumberUtil, and the result is kept only if valid for that
 * region. On the main thread a parsed number goes to the onboarding state controller, while null
 * clears the input, dial code and region and shows an error toast.
 */
package welbebex.cord.ui.onboarding;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import welbebex.cord.R;

class VerifyPhoneTask
  extends AsyncTask<String, Void, PhoneNumber> {

  final OnboardingPhoneEntryView phoneEntryView;

  VerifyPhoneTask(OnboardingPhoneEntryView phoneEntryView) {
    this.phoneEntryView = phoneEntryView;
  }

  @Override protected PhoneNumber doInBackground
    (String... params)
  {
    return verifyNumber(params);
  }

  @Override protected void onPostExecute(PhoneNumber phoneNumber) {
    onVerified(phoneNumber);
  }

  protected PhoneNumber verifyNumber(String... params) {
    String phoneNumber = params[0];
    String regionCode = params[1];
    PhoneNumber retval = null;
    try {
      retval = phoneEntryView.phoneUtil.parse(phoneNumber, regionCode);
      // A number that parses but is not valid for the region is treated like a parse failure.
      if (!phoneEntryView.phoneUtil.isValidNumberForRegion(retval, regionCode)) {
        retval = null;
      }
    } catch (NumberParseException e) {
      e.printStackTrace();
    }

    return retval;
  }

  protected void onVerified(PhoneNumber phoneNumber) {
    if (phoneNumber != null) {
      phoneEntryView.onboardingStateController.setParsedNumber(phoneNumber);
    } else {
      phoneEntryView.phoneInput.setText("");
      phoneEntryView.dialCode = "";
      phoneEntryView.regionCode = "";
      Toast.makeText(phoneEntryView.getContext(), R.string.ob_err_invalid_phone_number, Toast.LENGTH_SHORT).show();
    }
  }
}
