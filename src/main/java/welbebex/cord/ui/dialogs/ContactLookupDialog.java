/*
 * Shows a cancelable horizontal progress dialog while the dialer controller reloads contacts. A
 * listener registered on attach and removed on detach moves the bar from scale updates. It also
 * dismisses the fragment once the reload message arrives.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;

public class ContactLookupDialog extends DialogFragment {
    DialerPadManager dialerController;
    /**
     * One listener instance is kept, so the same object that was added is removed on detach.
     */
    DialerPadListener listener = new ContactLookupListener(this);
    ProgressDialog progressDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The 0–100 range matches the listener, which multiplies the scale by 100.
        progressDialog.setMax(100);
        // A null number format hides the "n/max" text under the bar.
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // Back can cancel the dialog, but touches outside it do not.
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dialerController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        dialerController.addListener(listener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dialerController.removeListener(listener);
        dialerController = null;
    }
}
