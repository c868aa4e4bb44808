/*
 * When a loader delivers its cursor, starts a PhoneNumberLoadTask over it with a fresh empty
 * number list. The task is stored in the controller's loadNamesTask, and the task clears that
 * field itself after a normal finish.
 */
package welbebex.cord.contacts2;

import android.content.Loader;
import android.database.Cursor;

import java.util.ArrayList;

class PhoneNumberLoadListener implements Loader.OnLoadCompleteListener {

    final ContactsManager contactsController;

    PhoneNumberLoadListener(ContactsManager c){
        contactsController = c;
    }

    public void onLoadComplete(Loader loader, Object dataObject) {
        Cursor data = (Cursor)dataObject;
        loadPhoneNumbers(loader, data);
    }

    public void loadPhoneNumbers(Loader<Cursor> loader, Cursor data) {
        ArrayList<String> phoneNumbers = new ArrayList<>();
        contactsController.loadNamesTask = new PhoneNumberLoadTask(this, phoneNumbers);
        contactsController.loadNamesTask.execute(new Cursor[]{data});
    }
}
