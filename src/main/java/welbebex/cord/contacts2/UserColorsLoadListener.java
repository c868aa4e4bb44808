/*
 * When a loader delivers its cursor, reads the user_colors string array from the loader's context
 * resources. It then starts a UserColorsLoadTask over the cursor with those colors and stores the
 * task in the controller's ingestTask.
 */
package welbebex.cord.contacts2;

import android.content.Loader;
import android.database.Cursor;

import welbebex.cord.R;

class UserColorsLoadListener implements Loader.OnLoadCompleteListener {

    final ContactsManager contactsController;

    UserColorsLoadListener(ContactsManager c){
        contactsController = c;
    }

    public void onLoadComplete(Loader loader, Object dataObject) {
        Cursor data = (Cursor)dataObject;
        loadUserColors(loader, data);
    }

    public void loadUserColors(Loader<Cursor> loader, Cursor data) {
        String[] userColors = loader.getContext().getResources().getStringArray(R.array.user_colors);

        contactsController.ingestTask = new UserColorsLoadTask(this, userColors);
        contactsController.ingestTask.execute(new Cursor[]{data});
    }
}
