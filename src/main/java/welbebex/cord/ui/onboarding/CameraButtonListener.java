/*
 * Click handler for the photo dialog's camera button. It passes the fragment's photoType to the
 * controller's notifySpeakerLevel, then dismisses the dialog.
 */
package welbebex.cord.ui.onboarding;

import android.app.Dialog;
import android.view.View;

class CameraButtonListener implements View.OnClickListener {
    final PhotoSelectionDialogFragment fragment;
    final Dialog dialog;

    CameraButtonListener(PhotoSelectionDialogFragment photoSelectionDialogFragment, Dialog dialog) {
        this.fragment = photoSelectionDialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The fragment clears its controller on detach, so the call is skipped then, but the
        // dialog is still dismissed.
        if(fragment.photoController != null) {
            fragment.photoController.notifySpeakerLevel(fragment.photoType);
        }
        dialog.dismiss();
    }
}
