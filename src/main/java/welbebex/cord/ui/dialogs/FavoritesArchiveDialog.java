/*
 * Shows a one-button notice describing the favorites archive, and OK only dismisses through
 * FavoritesArchiveOkListener. The dialer-pad controller is fetched by string key on attach and set
 * to null on detach, so it holds a value only while the fragment is attached.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.dialerPad.DialerPadManager;

public class FavoritesArchiveDialog extends DialogFragment {

    private DialerPadManager dialerPadController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Favorites Archive")
                .setMessage("Request an archive of your favorite messages to download them all to your desktop as MP3s")
                .setPositiveButton(R.string.ok, new FavoritesArchiveOkListener(this)).create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast assumes a DialerPadManager is stored under this key.
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        dialerPadController = null;
    }
}
