/*
 * Saves the color chosen in the color picker. The activity registers this listener with
 * colorController while resumed, and each onColorSet stores the color as a hex string in the app's
 * private shared preferences.
 */
package welbebex.cord.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.util2.BitmapUtils;

class UserColorListener extends ColorPickerListener {

    final OnboardingSignupActivity activity;

    UserColorListener(OnboardingSignupActivity onboardingSignupActivity) {
        activity = onboardingSignupActivity;
    }

    @Override
    public void onColorSet(int color) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE).edit();
        // apply saves in the background, and a later color overwrites the earlier value under the
        // same key.
        editor.putString("welbebex.co.sharedprefs.KEY_USER_COLOR", BitmapUtils.colorToHex(color)).apply();
    }
}
