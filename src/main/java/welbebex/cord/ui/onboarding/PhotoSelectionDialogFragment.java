/*
 * Dialog offering camera and gallery buttons for choosing a photo. onAttach fetches the shared
 * DialerPadManager controller. onCreateDialog reads the photo type from the arguments and wires
 * each button to a listener holding this fragment and the dialog. onDetach drops the controller,
 * which is why those listeners check it for null.
 */
package welbebex.cord.ui.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.dialerPad.DialerPadManager;

public class PhotoSelectionDialogFragment extends DialogFragment {

    private ImageButton cameraButton;
    private ImageButton galleryButton;
    DialerPadManager photoController;
    /**
     * Stays 0 when there are no arguments or the key is absent.
     */
    int photoType;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if(arguments != null) {
            photoType = arguments.getInt("welbebex.bundle.extra.PHOTO_SELECTION_TYPE");
        }

        // Inflated with no parent, because the AlertDialog hosts it through setView.
        View photoDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_photo, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // Cancelable, so the back key can close the dialog without any controller call.
        dialogBuilder.setView(photoDialog).setCancelable(true);

        AlertDialog dialog = dialogBuilder.create();

        cameraButton = (ImageButton) photoDialog.findViewById(R.id.camera_button);
        cameraButton.setOnClickListener(new CameraButtonListener(this, dialog));

        galleryButton = (ImageButton) photoDialog.findViewById(R.id.gallery_button);
        galleryButton.setOnClickListener(new GalleryButtonListener(this, dialog));

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        photoController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        photoController = null;
    }
}
