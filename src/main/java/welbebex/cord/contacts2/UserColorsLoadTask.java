/*
 * Builds a ContactIndex from a contacts cursor off the UI thread, with one UserData per row. Each
 * phone is normalized to E.164 and copied into the phone field and both key fields. The display
 * name becomes the username, and a random color from the given array becomes the profile URL and
 * level. On the UI thread the index goes to uploadPhonebook, and ingestTask and loadStarted are
 * reset so another load can begin.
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

import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;

import java.util.Random;

class UserColorsLoadTask extends AsyncTask {

    final UserColorsLoadListener loader;
    final String[] colors;

    UserColorsLoadTask(UserColorsLoadListener l, String[] c) {
        loader = l;
        colors = c;
    }

    protected Object doInBackground(Object[] params) {
        return buildContacts((Cursor[]) params);
    }

    /**
     * A cancelled run goes to publishContacts, which does nothing, so the partial index is not
     * uploaded.
     */
    protected void onCancelled(Object itemsObject) {
        ContactIndex items = (ContactIndex)itemsObject;
        publishContacts(items);
    }

    protected void onPostExecute(Object itemsObject) {
        ContactIndex items = (ContactIndex)itemsObject;
        applyContacts(items);
    }

    protected void publishContacts(ContactIndex items) {

    }

    protected ContactIndex buildContacts(Cursor... params) {
        ContactIndex index = new ContactIndex();

        Cursor data = params[0];
        Random random = new Random();

        try {
            // A null or closed cursor yields an empty index.
            if(data != null && !data.isClosed()) {
                data.moveToFirst();

                while(data != null && !data.isClosed() && !data.isAfterLast()) {

                    if(isCancelled()) {
                        return null;
                    }

                    // A user is created for every row, even when its number is empty, unparseable
                    // or the current user's own. Such users get no phone or key here, yet whatever
                    // getPhone returns for them is still added to phoneNumbers. Duplicate numbers
                    // are not removed.
                    UserData user = new UserData();

                    int phoneColumnIndex = data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                    if(phoneColumnIndex != -1) {
                        String phoneNumber = data.getString(phoneColumnIndex);

                        if (!TextUtils.isEmpty(phoneNumber)) {
                            try {
                                PhoneNumber contactPhoneNumber = loader.contactsController.phoneNumberUtil.parse(phoneNumber, loader.contactsController.countryCode);
                                phoneNumber = loader.contactsController.phoneNumberUtil.format(contactPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);

                                // With no settings or no current user, no row gets a phone or
                                // keys. The own-number test is an exact string match against the
                                // stored phone.
                                if(loader.contactsController.settings != null && loader.contactsController.settings.getCurrentUser() != null && !phoneNumber.equals(loader.contactsController.settings.getCurrentUser().getPhone())) {
                                    user.setPhone(phoneNumber);
                                    user.setCordKey(phoneNumber);
                                    user.setUserKey(phoneNumber);
                                }
                            } catch (NumberParseException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // A missing number column ends the walk with the rows built so far, and
                        // the user for the current row is not added.
                        return index;
                    }

                    // GET CONTACT NAME FROM CURSOR
                    int contactNameIndex = data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                    // The name is optional, and a missing column leaves the username unset.
                    if(contactNameIndex != -1) {
                        String contactName = data.getString(contactNameIndex);
                        user.setUsername(contactName);
                    }

                    // nextInt picks an index from 0 to length-1, e.g. 0 to 4 for a five-color
                    // array. An empty array makes nextInt throw IllegalArgumentException, which
                    // the catch below does not handle.
                    int position = random.nextInt(colors.length);
                    String color = colors[position];
                    // The color string is stored as the profile URL, which ContactsAdapter passes
                    // to bindUser. Its parsed value is stored as the level.
                    user.setProfileUrl(color);
                    user.setLevel(BitmapUtils.parseColor(color));

                    // ADD CONTACT TO LIST
                    index.phoneNumbers.add(user.getPhone());
                    index.contacts.add(user);

                    data.moveToNext();
                }
            }
        } catch(StaleDataException | IllegalStateException e) {
            // A cursor closed or invalidated mid-walk ends the build, returning the rows gathered
            // so far.
            return index;
        }

        return index;
    }

    /**
     * Called only from onPostExecute. It uploads the index, then resets ingestTask and loadStarted
     * so a later load can start.
     */
    protected void applyContacts(ContactIndex items) {
        if(items != null) {
            loader.contactsController.uploadPhonebook(items);
        }

        loader.contactsController.ingestTask = null;
        loader.contactsController.loadStarted = false;
    }
}
