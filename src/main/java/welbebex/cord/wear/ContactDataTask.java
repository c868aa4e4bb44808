/*
 * Converts a contact list into Wearable DataMaps on a background thread and publishes them as one
 * data item under the path given at construction. An empty list publishes an empty "contacts"
 * array. Otherwise, rows with placeholder keys are skipped, at most 13 contacts are kept, and each
 * gets its cached photo as a circular asset when the cached bytes decode. The built list reaches
 * onContactDataSent on the main thread, which does nothing here.
 */
package welbebex.cord.wear;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.android.gms.wearable.PutDataRequest;

import welbebex.cord.CordApplication;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;

import java.util.ArrayList;

class ContactDataTask extends AsyncTask {

    final ContactsSyncManager manager;
    final String path;

    ContactDataTask(ContactsSyncManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute receives a one-element array holding the copy made by
        // ContactsSyncManager.sendContacts.
        ArrayList<UserData>[] userArrays = (ArrayList<UserData>[]) params;
        return buildContactData(userArrays);
    }

    @Override
    protected void onPostExecute(Object o) {
        onContactDataSent((ArrayList<com.google.android.gms.wearable.DataMap>) o);
    }

    protected ArrayList<com.google.android.gms.wearable.DataMap> buildContactData(
            ArrayList<UserData>... params) {
        ArrayList<UserData> userDatas = params[0];
        ArrayList<com.google.android.gms.wearable.DataMap> contacts = new ArrayList<>();

        if (userDatas.isEmpty()) {
            com.google.android.gms.wearable.PutDataMapRequest f = com.google.android.gms.wearable.PutDataMapRequest.create(path);
            f.getDataMap().putDataMapArrayList("contacts", contacts);

            PutDataRequest putDataRequest = f.asPutDataRequest();
            com.google.android.gms.wearable.Wearable.DataApi.putDataItem(WearController.getClient(), putDataRequest);
        } else {
            int i = 0;

            for (UserData contact : userDatas) {
                String key = contact.getCordKey();

                // Rows with these keys are skipped before i is incremented, so they neither reach
                // the watch nor count toward the limit.
                if (key.equals("header") || key.equals("footer") || key.equals("add_user")) {
                    continue;
                }

                com.google.android.gms.wearable.DataMap contactData = new com.google.android.gms.wearable.DataMap();

                contactData.putString("id", contact.getCordKey());
                contactData.putString("photo_url", contact.getAvatarUrl());
                contactData.putString("display_name", contact.getPreferredName());
                // The contact's level is sent under "color_hex", the same key
                // NotificationDataBuilder uses for the same value.
                contactData.putInt("color_hex", contact.getLevel());
                contacts.add(contactData);

                // The photo is looked up in the image cache by the contact's first name. A missing
                // entry just leaves out the "photo" asset.
                com.android.volley.Cache.Entry imageEntry = CordApplication.getCacheEntry(contact.getFirstName());

                if (imageEntry != null) {
                    // Decoding and cropping run on the background thread; bytes that don't
                    // decode send the contact without a photo.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageEntry.data, 0, imageEntry.data.length);
                    if (bitmap != null) {
                        bitmap = BitmapUtils.cropToCircle(bitmap, 180);
                        contactData.putAsset("photo", BitmapUtils.toAsset(bitmap));
                    }
                }

                // Stop after the thirteenth contact
                if (i == 12) {
                    break;
                }

                // Incremented only after a contact is added. With 2 skipped rows among 20 entries,
                // the loop still stops after 13 real contacts.
                i++;
            }

            com.google.android.gms.wearable.PutDataMapRequest f = com.google.android.gms.wearable.PutDataMapRequest.create(path);
            f.getDataMap().putDataMapArrayList("contacts", contacts);
            PutDataRequest putDataRequest = f.asPutDataRequest();
            com.google.android.gms.wearable.Wearable.DataApi.putDataItem(WearController.getClient(), putDataRequest);
        }

        return contacts;
    }

    protected void onContactDataSent(ArrayList<com.google.android.gms.wearable.DataMap> array) {}
}
