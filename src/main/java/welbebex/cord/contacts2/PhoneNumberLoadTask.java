/*
 * Reads phone numbers from a contacts cursor off the UI thread and normalizes each to E.164 using
 * the controller's region code. It drops the current user's own number and any duplicates, then
 * uploads the list on the UI thread. The list it fills comes from PhoneNumberLoadListener, and
 * loadNamesTask is cleared after a normal finish.
 */
package welbebex.cord.contacts2;

import android.database.Cursor;
import android.database.StaleDataException;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.ArrayList;

class PhoneNumberLoadTask extends AsyncTask {

    final PhoneNumberLoadListener listener;
    final ArrayList phoneNumbers;

    PhoneNumberLoadTask(PhoneNumberLoadListener l, ArrayList p) {
        listener = l;
        phoneNumbers = p;
    }

    protected Object doInBackground(Object[] params) {
        return extractNumbers((Cursor[]) params);
    }

    /**
     * A cancelled run goes to publishNumbers, which does nothing, so nothing is uploaded.
     */
    protected void onCancelled(Object itemsObject) {
        ArrayList<String> items = (ArrayList<String>)itemsObject;
        publishNumbers(items);
    }

    protected void onPostExecute(Object itemsObject) {
        ArrayList<String> items = (ArrayList<String>)itemsObject;
        applyPhoneNumbers(items);
    }

    protected void publishNumbers(ArrayList<String> items) {

    }

    /**
     * Walks the cursor from its first row. A missing number column ends the walk early and returns
     * what has been collected. A cursor closed or invalidated mid-walk is caught and the partial
     * list returned.
     */
    protected ArrayList<String> extractNumbers(Cursor... params) {
        Cursor data = params[0];

        try {
            if(!data.isClosed()) {
                data.moveToFirst();

                while(data != null && !data.isClosed() && !data.isAfterLast()) {

                    // Returning null here is harmless, because a cancelled task's result goes to
                    // onCancelled rather than onPostExecute.
                    if(isCancelled()) {
                        return null;
                    }

                    // GET PHONE NUMBER
                    int phoneColumnIndex = data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                    if(phoneColumnIndex != -1) {
                        String phoneNumber = data.getString(phoneColumnIndex);

                        // Null or empty numbers are skipped, and the walk moves on to the next
                        // row.
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            try {
                                // For example, "020 7946 0000" parsed with region "GB" is
                                // formatted as "+442079460000".
                                PhoneNumber contactPhoneNumber = listener.contactsController.phoneNumberUtil.parse(phoneNumber, listener.contactsController.countryCode);
                                phoneNumber = listener.contactsController.phoneNumberUtil.format(contactPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);

                                // Nothing is collected unless settings and a current user exist.
                                // The own-number test is an exact string match, so it only
                                // excludes the user's phone when that phone is stored in the same
                                // E.164 form.
                                if(listener.contactsController.settings != null && listener.contactsController.settings.getCurrentUser() != null && !phoneNumber.equals(listener.contactsController.settings.getCurrentUser().getPhone())) {
                                    // Deduplication uses a linear scan, so each check grows with
                                    // the list size.
                                    if (!phoneNumbers.contains(phoneNumber)) {
                                        phoneNumbers.add(phoneNumber);
                                    }
                                }
                            } catch (NumberParseException ex) {
                                // An unparseable number is logged and skipped, and the walk
                                // continues with the next row.
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        return phoneNumbers;
                    }

                    data.moveToNext();
                }
            }
        } catch(StaleDataException | IllegalStateException e) {
            return phoneNumbers;
        }

        return phoneNumbers;
    }

    /**
     * Uploads the collected numbers, then clears loadNamesTask so the next load can store its own
     * task.
     */
    protected void applyPhoneNumbers(ArrayList<String> items) {
        if(items != null) {
            listener.contactsController.uploadNumbers(items);
        }

        listener.contactsController.loadNamesTask = null;
    }
}
