/*
 * Click handler for the permission rationale dialog. Whichever button is pressed, it closes the
 * dialog and requests the stored permission with the stored request code, using
 * PhotoPickerListener's activity.
 */
package welbebex.cord.onboarding;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class PermissionRationaleClickListener implements DialogInterface.OnClickListener {

    final PhotoPickerListener photoListener;
    final String permission;
    final int requestCode;

    PermissionRationaleClickListener(PhotoPickerListener photoPickerListener, String permission, int requestCode) {
        photoListener = photoPickerListener;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The answer returns through OnboardingSignupActivity.onRequestPermissionsResult with this
        // same request code.
        ActivityCompat.requestPermissions(photoListener.activity,
                new String[]{permission},
                requestCode);
    }
}
