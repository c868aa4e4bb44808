/*
 * Applies current-user events to the dialer pad activity: storing the user, unlocking the screen,
 * recoloring the dialer, opening settings and onboarding dialogs, logging network errors and
 * forwarding birthday changes to the current-user controller. activity.currentUser is written by
 * several of these callbacks.
 */
package welbebex.cord.dialerPad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import welbebex.cord.R;
import welbebex.cord.account.UserListener;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.dialogs.BirthDatePickerDialog;
import welbebex.cord.ui.dialogs.UniqueUsernameDialog;
import welbebex.cord.ui.dialogs.UsernameEntryDialog;
import welbebex.cord.ui.onboarding.CountryPickerDialog;
import welbebex.cord.util2.BitmapUtils;

class DialerPadListener2 extends UserListener {
	final DialerPadActivity activity;

	DialerPadListener2(DialerPadActivity context) {
		super();
		this.activity = context;
	}

	@Override
	public void onUserReady() {
		// Unlocks the activity; onServerError clears the same flag, so a failed request also
		// unlocks it.
		activity.isLocked = false;
	}

	@Override
	public void onUserLoaded(UserData currentUser) {
		activity.setCurrentUser(currentUser);

		// The user's settings become the current channel only when none is set yet, so an existing
		// channel is kept.
		if (currentUser.getSettings() != null &&
				activity.channelDataController.getCurrentChannel() == null)
			activity.channelDataController.setCurrentChannel(currentUser.getSettings());
	}

	@Override
	public void onPinAccepted() {
		// Show an error if the attempt to set the username failed
		if (activity.currentUserController.getUsernameError() != null) {
			// Any username error shows the taken-name toast and reapplies the activity's stored
			// user through setCurrentUser.
			DialerPadActivity.showToast(activity,
					activity.getResources().getString(R.string.ob_err_username_taken));
			activity.setCurrentUser(activity.currentUser);
		}
	}

	@Override
	public void onUserRefreshed(UserData user) {
		if (activity.dialerPadFragment != null) {
			// The user is stored only while the dialer fragment exists; the contacts fragment
			// below is updated either way.
			activity.currentUser = user;

			// The profile url field is parsed as a color to tint the dialer.
			int accentColor = BitmapUtils.parseColor(user.getProfileUrl());
			activity.dialerPadFragment.updateUserColor(accentColor);

			// For an unverified user the tooltip state changes only from -1 to 1; any other state
			// is left as is.
			if (!user.isVerified() &&
					activity.dialerPadFragment.getMicFrameLayout() != null &&
					activity.dialerPadFragment.getMicFrameLayout()
							.getOnboardingToolTipState() == -1) {
				activity.dialerPadFragment.getMicFrameLayout()
						.setOnboardingToolTipState(1);
			}
		}

		if (activity.contactsFragment != null)
			activity.contactsFragment.applyLoggedInUser(user);
	}

	@Override
	public void onUserChanged(String phoneNumber, String email,
	                          boolean needReplace, String url) {
		// needReplace picks stream type 0, otherwise 3.
		activity.audioPlayerController.setStreamType(needReplace ? 0 : 3);

	}

	@Override
	public void onUserSaved(UserData user) {
		activity.currentUser = user;
	}

	@Override
	public void onServerError(com.android.volley.VolleyError err) {
		activity.isLocked = false;
	}

	@Override
	public void onUserSynced(UserData user) {
		activity.refreshViews();
	}

	@Override
	public void onRequestError(com.android.volley.VolleyError err) {
		DialerPadActivity.logNetworkError(activity, err);
	}

	@Override
	public void onNetworkError(com.android.volley.VolleyError err) {
		DialerPadActivity.logNetworkError(activity, err);
	}

	@Override
	public void onSessionExpired() {
		activity.onLogoutRequested();
	}

	@Override
	public void onBirthdayChanged(int year, int month, int day) {
		// Opens the date picker seeded with the given year, month and day.
		BirthDatePickerDialog dialogFragment = new BirthDatePickerDialog();
		Bundle arguments = new Bundle();

		arguments.putInt("birth_year", year);
		arguments.putInt("birth_month", month);
		arguments.putInt("birth_date", day);

		dialogFragment.setArguments(arguments);
		dialogFragment.show(activity.getFragmentManager(), "SettingsDatePickerDialog");
	}

	@Override
	public void onBirthdayUpdated(int month, int day, int year) {
		// The month is shifted up by one and the arguments reordered to year, month, day for
		// updateBirthday; e.g. month 0 is sent as 1.
		activity.currentUserController.updateBirthday(year, month + 1, day);
	}

	@Override
	public void onTooltipsDismissed() {
		CountryPickerDialog countryPicker = new CountryPickerDialog();
		countryPicker.show(activity.getFragmentManager(), "CountryPickerDialogFragment");
	}

	@Override
	public void onColorHexChanged(String hexValue) {
		// The hex is saved to the app's private preferences with apply, which writes
		// asynchronously, and also parsed into the accent color.
		SharedPreferences sharedPrefs =
				activity.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
		sharedPrefs.edit().putString("welbebex.co.sharedprefs.KEY_USER_COLOR", hexValue).apply();

		activity.accentColor = BitmapUtils.parseColor(hexValue);
	}
	@Override
	public void onPhotoChanged() {
		UniqueUsernameDialog usernameDialog = new UniqueUsernameDialog();
		usernameDialog.show(activity.getFragmentManager(), "ChangeUserNameDialogFragment");
	}

	@Override
	public void onUserDataReset() {
		UsernameEntryDialog usernameDialog = new UsernameEntryDialog();
		usernameDialog.show(activity.getFragmentManager(), "ChangeUserNameTextDialogFragment");
	}
}
