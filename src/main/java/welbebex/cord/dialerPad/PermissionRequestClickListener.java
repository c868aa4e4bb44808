/*
 * Click handler for the permission rationale dialog: whichever button it is attached to dismisses
 * the dialog and requests the stored permission again for the navigator's activity, reusing the
 * original request code so the result reaches the same handler.
 */
package welbebex.cord.dialerPad;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Permission request callback for the DialerPadActivity.
 */
class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    final DialogNavigator navigator;
    final String permission;
    final int requestCode;

    PermissionRequestClickListener(DialogNavigator navigator, String permission, int requestCode) {
        this.navigator = navigator;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(navigator.activity,
                new String[]{permission}, requestCode);
    }
}
