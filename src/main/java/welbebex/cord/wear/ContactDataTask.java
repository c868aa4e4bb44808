package welbebex.cord.wear;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.android.gms.wearable.PutDataRequest;

import welbebex.cord.CordApplication;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;

import java.util.ArrayList;

/**
 * Builds contact data maps with circular photos and publishes them under the given path.
 */
class ContactDataTask extends AsyncTask {

    final ContactsSyncManager manager;
    final String path;

    ContactDataTask(ContactsSyncManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ArrayList<UserData>[] userArrays = (ArrayList<UserData>[]) params;
        return buildContactData(userArrays);
    }

    @Override
    protected void onPostExecute(Object o) {
        onContactDataSent((ArrayList<com.google.android.gms.wearable.o>) o);
    }

    protected ArrayList<com.google.android.gms.wearable.o> buildContactData(
            ArrayList<UserData>... params) {
        ArrayList<UserData> userDatas = params[0];
        ArrayList<com.google.android.gms.wearable.o> contacts = new ArrayList<>();

        // An empty list still publishes an empty "contacts" entry so the watch clears its list.
        if (userDatas.isEmpty()) {
            com.google.android.gms.wearable.ad f = com.google.android.gms.wearable.ad.a(path);
            f.a().a("contacts", contacts);

            PutDataRequest putDataRequest = f.b();
            com.google.android.gms.wearable.ae.a.a(WearController.getClient(), putDataRequest);
        } else {
            int i = 0;

            for (UserData contact : userDatas) {
                String key = contact.getCordKey();

                // Placeholder rows for the header, footer and add button are skipped and do not
                // count toward the limit.
                if (key.equals("header") || key.equals("footer") || key.equals("add_user")) {
                    continue;
                }

                com.google.android.gms.wearable.o contactData = new com.google.android.gms.wearable.o();

                contactData.a("id", contact.getCordKey());
                contactData.a("photo_url", contact.getAvatarUrl());
                contactData.a("display_name", contact.getPreferredName());
                contactData.a("color_hex", contact.getLevel());
                contacts.add(contactData);

                // The photo is looked up by first name; when it is not cached the contact is sent
                // without a photo.
                com.a.a.c imageEntry = CordApplication.getCacheEntry(contact.getFirstName());

                if (imageEntry != null) {
                    // Decoding and cropping run on the background thread.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageEntry.a, 0, imageEntry.a.length);
                    bitmap = BitmapUtils.cropToCircle(bitmap, 180);
                    contactData.a("photo", BitmapUtils.toAsset(bitmap));
                }

                // Stop after the thirteenth contact
                if (i == 12) {
                    break;
                }

                i++;
            }

            com.google.android.gms.wearable.ad f = com.google.android.gms.wearable.ad.a(path);
            f.a().a("contacts", contacts);
            PutDataRequest putDataRequest = f.b();
            com.google.android.gms.wearable.ae.a.a(WearController.getClient(), putDataRequest);
        }

        // The result goes to onContactDataSent, which ignores it; the send has already happened
        // here.
        return contacts;
    }

    protected void onContactDataSent(ArrayList<com.google.android.gms.wearable.o> array) {}
}
