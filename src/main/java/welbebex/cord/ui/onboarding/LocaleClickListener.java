/*
 * Dialog item handler that maps the clicked index to a Locale in the list and reports it through
 * the owner's user controller.
 */
package welbebex.cord.ui.onboarding;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Locale;

class LocaleClickListener implements DialogInterface.OnClickListener {
    final CountryPickerDialog owner;
    final ArrayList locales;

    LocaleClickListener(CountryPickerDialog countryPickerDialog, ArrayList locales) {
        this.owner = countryPickerDialog;
        this.locales = locales;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes locales directly, so the list must be in the same order as the dialog
        // items; each element is cast to Locale.
        Locale locale = (Locale) locales.get(which);
        owner.userController.notifyLocaleChanged(locale);
    }
}
