/*
 * Offers three choices for one contact in an inflated dialog_block_remove layout: remove, block
 * and remove, or cancel. Each button gets its own View.OnClickListener, which carries the contact
 * id and reads contactsController from this fragment at click time. The controller is set on
 * attach and cleared on detach.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.contacts2.ContactsManager;

public class BlockRemoveDialog extends DialogFragment {

    ContactsManager contactsController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        AlertDialog dialog = null;

        if(args != null) {
            String id = args.getString("id");
            // If the arguments bundle is absent, or the id is null or empty, dialog stays null and
            // that null is returned.
            if(!TextUtils.isEmpty(id)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_block_remove, null);

                Button removeContactButton = (Button) dialogView.findViewById(R.id.remove_contact_button);
                Button blockAndRemoveButton = (Button) dialogView.findViewById(R.id.block_and_remove_button);
                Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);

                // These are ordinary Buttons in the custom view, not AlertDialog buttons, so a
                // click does not close the dialog by itself. Each of the three listeners calls
                // dismiss itself.
                removeContactButton.setOnClickListener(new BlockRemoveContactListener(this, id));
                blockAndRemoveButton.setOnClickListener(new BlockAndRemoveListener(this, id));
                cancelButton.setOnClickListener(new BlockRemoveCancelListener(this));

                dialog = builder.setView(dialogView).setCancelable(true).create();
            }
        }

        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        contactsController = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        contactsController = (ContactsManager) CordApplication.getController("contactsController");
    }
}
