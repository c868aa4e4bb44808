/*
 * Dismisses the FavoritesArchiveDialog fragment when OK is pressed and makes no archive request
 * itself.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class FavoritesArchiveOkListener implements DialogInterface.OnClickListener {
    final FavoritesArchiveDialog dialog;

    FavoritesArchiveOkListener(FavoritesArchiveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
