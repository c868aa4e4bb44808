/*
 * Opens a date picker seeded from the birth_year, birth_month and birth_date arguments, uses
 * today's value for any field left unset, and sends the chosen date to the current-user
 * controller. That controller is looked up on attach and set to null on detach, and onDateSet
 * reads it when the user confirms a date.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import welbebex.cord.CordApplication;
import welbebex.cord.account.CurrentUserController;

import java.util.Calendar;

public class BirthDatePickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    CurrentUserController currentUserController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Calendar calendar = Calendar.getInstance();

        // Use the current date as the default date in the picker
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if(args != null) {
            year = args.getInt("birth_year");
            month = args.getInt("birth_month");
            day = args.getInt("birth_date");

            // Bundle.getInt returns 0 for a missing key, so an absent year or day falls back to
            // today. An absent month reads as 0 (January), and only an explicit -1 falls back.
            // Example: year 1990, month -1 and day 0 open the picker at 1990 with the current
            // month and day.
            if(year == 0) {
                year = calendar.get(Calendar.YEAR);
            }

            if(month == -1) {
                month = calendar.get(Calendar.MONTH);
            }

            if(day == 0) {
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
        }

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month is zero-based, as in Calendar.MONTH and DatePickerDialog, and is passed on
        // unchanged.
        currentUserController.notifyBirthdayUpdated(year, month, day);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        currentUserController = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
    }
}
