/*
 * Base class for observers of the current user. Each callback has an empty default body, so a
 * subclass overrides only the events it needs. A listener registered with addListener receives
 * calls from the controller's notify methods on whichever thread runs them, often a Volley
 * response thread.
 */
package welbebex.cord.account;

import java.util.Locale;

import welbebex.cord.base.IdAssigner;
import welbebex.cord.model.UserData;

/**
 * Not being an interface means new callbacks can be added here without breaking existing
 * subclasses, since each gets the empty default.
 */
public abstract class UserListener extends IdAssigner {
    public void onSessionExpired() {
    }

    public void onUserChanged(String displayName, String publicName, boolean isAvailable, String token) {
    }

    public void onUsernameChecked(String username) {
    }

    public void onUserRefreshed(UserData user) {
    }

    public void onUserSaved(UserData user) {
    }

    public void onPhoneVerified() {
    }

    /**
     * phoneNumber may be null when the sign-in was not phone based.
     */
    public void onSignedIn(String email, com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber) {
    }

    public void onColorSet(int color) {
    }

    public void onGoogleTokenChanged(String token) {
    }

    public void onUserDataChanged() {
    }

    public void onPinAccepted() {
    }

    public void onNetworkError(com.android.volley.VolleyError error) {
    }

    public void onServerError(com.android.volley.VolleyError error) {
    }

    public void onUserReady() {
    }

    public void onRequestError(com.android.volley.VolleyError error) {
    }

    public void onPinRequested() {
    }

    public void onPhotoChanged() {
    }

    public void onTooltipsDismissed() {
    }

    public void onUserReplaced(UserData user) {
    }

    public void onLoggedOut() {
    }

    public void onColorHexChanged(String hex) {
    }

    public void onUserDataReset() {
    }

    public void onColorPreferenceChanged(String hex, boolean isAvailable) {
    }

    public void onBirthdayChanged(int year, int month, int day) {
    }

    public void onBirthdayUpdated(int year, int month, int day) {
    }

    /**
     * Fired after restoreSession loads a cached user, before the server refresh completes.
     */
    public void onUserLoaded(UserData user) {
    }

    public void onUserSynced(UserData user) {
    }

    public void onLocaleChanged(Locale locale) {
    }

    public void onUserChangedRemote(UserData user) {
    }

    public void onStateReset() {
    }

    public void onUsernameChanged(String username) {
    }

    public void onColorChanged(int color) {
    }
}
