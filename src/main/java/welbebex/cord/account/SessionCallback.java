/*
 * Receives the session user's JSON and stores it as the cached user, which restoreSession reads on
 * the next start.
 */
package welbebex.cord.account;

import welbebex.cord.callback2.ResultListener;

import org.json.JSONObject;

class SessionCallback extends ResultListener {
    final CurrentUserController controller;

    SessionCallback(CurrentUserController controller) {
        this.controller = controller;
    }

    @Override
    public void onJsonObject(JSONObject jsonArray) {
        controller.saveUserJson(jsonArray);
    }
}
