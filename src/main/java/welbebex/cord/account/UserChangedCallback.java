/*
 * Passes a birthday request's response to listeners' onUserRefreshed; the cast requires the
 * request to deliver a parsed UserData.
 */
package welbebex.cord.account;

import welbebex.cord.model.UserData;

class UserChangedCallback implements com.android.volley.Response.Listener {
    final CurrentUserController controller;

    UserChangedCallback(CurrentUserController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(Object response) {
        UserData changedUser = (UserData) response;
        controller.notifyUserRefreshed(changedUser);

    }
}
