/*
 * Turns dialerPadController events into photo and permission actions on the sign-up screen. It
 * forwards camera, gallery and avatar events to the OnboardingFragment and shows the photo-source
 * dialog. It also requests permissions, with an optional rationale dialog first, and starts
 * intents whose results return to the activity under request codes 4 and 5. The activity attaches
 * it in onResume and detaches it in onPause.
 */
package welbebex.cord.onboarding;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.ui.dialogs.PermissionRequestDialog;
import welbebex.cord.ui.onboarding.PhotoSelectionDialogFragment;

class PhotoPickerListener extends DialerPadListener {

    final OnboardingSignupActivity activity;

    PhotoPickerListener(OnboardingSignupActivity onboardingSignupActivity) {
        activity = onboardingSignupActivity;
    }

    @Override
    public void onTabChanged(int newPage) {
        // newPage is ignored; each call launches the camera.
        activity.signupFragment.launchCamera();
    }

    @Override
    public void onSpeakerLevel(int maxSize) {
        // maxSize is ignored; each call opens the image picker.
        activity.signupFragment.pickImage();
    }

    @Override
    public void onAvatarLoaded(Bitmap bitmap, int rotation) {
        activity.signupFragment.saveProfilePhoto(bitmap, rotation);
    }

    @Override
    public void onRingtoneChanged(int ringtone) {
        // ringtone is ignored; each call shows a new dialog under a fixed tag.
        PhotoSelectionDialogFragment dialogFragment = new PhotoSelectionDialogFragment();
        dialogFragment.show(activity.getFragmentManager(), "PhotoSourcePickerDialogFragment");

    }

    @Override
    public void onNotification(String permission, int requestCode) {
        // A rationale dialog appears only for request codes up to 2, and only when a rationale is
        // reported as wanted. Otherwise the permission is requested at once.
        if ((requestCode <= 2)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permission)) {
            PermissionRequestDialog dialog = PermissionRequestDialog.newInstance(new PermissionRationaleClickListener(this, permission, requestCode), requestCode);
            dialog.show(activity.getFragmentManager(), "PermissionRationaleDialog");
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    requestCode);
        }
    }

    @Override
    public void onIntentLaunch(IntentSender intentSender, ResultListener localResultListener) {
        try {
            // Request code 4 makes the activity's onActivityResult pass the result to the session
            // store. The pending intent is cleared only after a successful launch.
            activity.startIntentSenderForResult(intentSender, 4, null, 0, 0, 0);
            activity.dialerPadController.clearPendingIntent();
        } catch (IntentSender.SendIntentException ex) {
            ex.printStackTrace();
            // If the sender cannot be started, the listener's onComplete is called at once instead
            // of waiting for a result.
            localResultListener.onComplete();
        }
    }

    @Override
    public void onIntent(Intent requestPermission) {
        // Request code 5 likewise sends the result to the session store in onActivityResult.
        activity.startActivityForResult(requestPermission, 5);
    }

}
