/*
 * Handles the keep-in-sync switch of SyncContactsView. Turning it on selects every contact in the
 * first section and saves a per-source keep-in-sync flag; turning it off saves that flag as false.
 * For Facebook and Google, the new state is also passed to the current user's account manager or
 * session store.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import welbebex.cord.model.UserData;

class SyncSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SyncContactsView view;

    SyncSwitchListener(SyncContactsView f) {
        view = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked) {
            // Starts from an empty selection, so turning the switch on yields exactly the
            // first-section contacts, whatever was tapped before.
            view.selectedContacts.clear();
            // Stops at whichever is smaller, firstSectionSize or the adapter's count. With
            // firstSectionSize 4, rows 0 to 3 are examined, and each row whose view type is not 1
            // adds its cord key.
            for(int i = 0; i < view.firstSectionSize && i < view.contactsAdapter.getCount(); i++) {
                if(view.contactsAdapter.getItemViewType(i) != 1) {
                    UserData contact = (UserData) view.contactsAdapter.getItem(i);
                    view.selectedContacts.add(contact.getCordKey());
                    view.contactsAdapter.notifyDataSetChanged();
                }
            }
            SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
            switch (view.contactSource) {
                case 0:
                    sharedPreferences.edit().putBoolean("welbebex.co.sharedprefs.KEY_KEEP_ADDRESS_BOOK_IN_SYNC", true).apply();
                    break;
                case 1:
                    sharedPreferences.edit().putBoolean("welbebex.co.sharedprefs.KEY_KEEP_FACEBOOK_IN_SYNC", true).apply();
                    view.currentUserController.getAccountManager().setFacebookSync(true);
                    break;
                case 2:
                    sharedPreferences.edit().putBoolean("welbebex.co.sharedprefs.KEY_KEEP_GOOGLEPLUS_IN_SYNC", true).apply();
                    view.currentUserController.getSessionStore().setGoogleSync(true);
                    break;
            }
        } else {
            // The selection is kept as it is. ContactSelectionListener turns the switch off when a
            // selected contact is removed, and this branch then only refreshes the rows and clears
            // the saved flag.
            view.contactsAdapter.notifyDataSetChanged();

            SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
            switch (view.contactSource) {
                case 0:
                    sharedPreferences.edit().putBoolean("welbebex.co.sharedprefs.KEY_KEEP_ADDRESS_BOOK_IN_SYNC", false).apply();
                    break;
                case 1:
                    sharedPreferences.edit().putBoolean("welbebex.co.sharedprefs.KEY_KEEP_FACEBOOK_IN_SYNC", false).apply();
                    view.currentUserController.getAccountManager().setFacebookSync(false);
                    break;
                case 2:
                    sharedPreferences.edit().putBoolean("welbebex.co.sharedprefs.KEY_KEEP_GOOGLEPLUS_IN_SYNC", false).apply();
                    view.currentUserController.getSessionStore().setGoogleSync(false);
                    break;
            }
        }
    }
}
