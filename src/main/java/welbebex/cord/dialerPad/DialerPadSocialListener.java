/*
 * Handles Facebook sign-in results for the dialer pad: a successful sync saves the access token
 * and shows the source picker if the contacts view is visible, friends lists go to the contacts
 * fragment, and an error clears the fragment's sync data by passing null.
 */
package welbebex.cord.dialerPad;

import com.facebook.AccessToken;

import welbebex.cord.account.FacebookAuthCallbacks;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class DialerPadSocialListener extends FacebookAuthCallbacks {
	final DialerPadActivity activity;

	DialerPadSocialListener(DialerPadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(com.android.volley.VolleyError error) {
		if (activity.contactsFragment != null)
			activity.contactsFragment.setContactSyncData((ArrayList) null);
	}

	@Override
	public void onUserSynced(UserData user, AccessToken accessToken) {
		activity.currentUserController.saveCredentials(null, accessToken, null, null);
		if (activity.isContactsVisible()) activity.contactsFragment.showSourcePicker();
	}

	@Override
	public void onFriendsLoaded(ArrayList<ArrayList<UserData>> friendsList) {
		if (activity.contactsFragment != null)
			activity.contactsFragment.setContactSyncData(friendsList);
	}
}
