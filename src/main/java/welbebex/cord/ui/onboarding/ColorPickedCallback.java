/*
 * Takes the color string chosen in the picker and sends it to in-process receivers as a local
 * broadcast. It then animates the picker away, and ColorPickerDismissCallback finishes the
 * teardown once that animation ends.
 */
package welbebex.cord.ui.onboarding;

import android.content.Intent;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.util2.BitmapUtils;

class ColorPickedCallback extends ResultListener {
    final OnboardingView view;

    ColorPickedCallback(OnboardingView view) {
        this.view = view;
    }

    @Override
    public void onString(String result) {
        // Broadcast the result
        Intent intent = new Intent("welbebex.intent.action.COLOR_PICKED_EMERG");
        intent.putExtra("welbebex.intent.extra.COLOR_STRING", result);
        // The parsed integer color travels with the raw string, so receivers need not parse it
        // again.
        intent.putExtra("welbebex.intent.extra.COLOR", BitmapUtils.parseColor(result));
        intent.putExtra("welbebex.intent.extra.COLOR_PICK_FROM_USER", true);
        android.support.v4.content.LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
        // Animate the color picker out of the screen
        view.colorPicker.animateOut(new ColorPickerDismissCallback(this));
    }
}
