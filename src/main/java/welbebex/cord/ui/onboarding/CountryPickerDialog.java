/*
 * Builds a dialog that lists the ISO countries by display name, with the device's default country
 * pinned first and the rest ordered by CountryComparator. The click listener receives the same
 * locale list the names were built from, so a tapped index maps straight to its locale. The
 * current-user controller is looked up on attach and dropped on detach.
 */
package welbebex.cord.ui.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class CountryPickerDialog extends DialogFragment {

    CurrentUserController userController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] ISOCountries = Locale.getISOCountries();

        ArrayList<Locale> localeList = new ArrayList<Locale>();
        Locale localLocale = null;
        for (int i = 0; i < ISOCountries.length; i++) {
            if (!ISOCountries[i].equals("ZZ")) {
                Locale locale = new Locale("", ISOCountries[i]);

                // The default country is held aside so the sort cannot move it; if no code
                // matches, localLocale stays null and nothing is pinned.
                if (locale.getCountry().equals(Locale.getDefault().getCountry())) {
                    localLocale = locale;
                    continue;
                }

                localeList.add(locale);
            }
        }
        Collections.sort(localeList, new CountryComparator(this));

        if (localLocale != null)
            localeList.add(0, localLocale);

        String[] countries = new String[localeList.size()];
        for (int i = 0; i < localeList.size(); i++) {
            // The names must stay in step with localeList, index for index, for the click mapping
            // to hold.
            countries[i] = localeList.get(i).getDisplayCountry();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.ob_dialog_pick_country)
                .setItems(countries, new LocaleClickListener(this, localeList));

        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        userController = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userController = (CurrentUserController) CordApplication
                .getController("currentUserController");
    }
}
