/*
 * Click handler for the photo dialog's gallery button. It passes the fragment's photoType to the
 * controller's notifyTabChanged and then dismisses the dialog.
 */
package welbebex.cord.ui.onboarding;

import android.app.Dialog;
import android.view.View;

class GalleryButtonListener implements View.OnClickListener {
    final PhotoSelectionDialogFragment fragment;
    final Dialog dialog;

    GalleryButtonListener(PhotoSelectionDialogFragment photoSelectionDialogFragment, Dialog dialog) {
        this.fragment = photoSelectionDialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Skipped after the fragment has detached and cleared its controller.
        if(fragment.photoController != null) {
            fragment.photoController.notifyTabChanged(fragment.photoType);
        }
        dialog.dismiss();
    }
}
