/*
 * Volley success callback whose response is already a UserData. It stores it as the current user,
 * notifies listeners that it loaded, and clears the controller's userRequest field.
 */
package welbebex.cord.account;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

/**
 * Stores the loaded user and drops the finished request.
 */
class SessionSuccessListener implements Response.Listener {
    final CurrentUserController owner;

    SessionSuccessListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o) {
        UserData cordUser = (UserData) o;
        owner.setCurrentUser(cordUser);
        owner.notifyUserLoaded();
        owner.userRequest = null;
    }
}
