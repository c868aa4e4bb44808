/*
 * Handles a successful color update by parsing the returned user JSON, making it the current user
 * and caching it, then passing the hex it was built with to the color controller and listeners.
 */
package welbebex.cord.account;

import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

import org.json.JSONObject;

class ColorUpdateCallback implements com.android.volley.Response.Listener<JSONObject> {
    final CurrentUserController controller;
    final String colorHex;

    ColorUpdateCallback(CurrentUserController controller, String colorHex) {
        this.controller = controller;
        this.colorHex = colorHex;
    }

    @Override
    public void onResponse(JSONObject response) {
        //save user object, notify change
        UserData user = ApiParser.parseUser(response);
        controller.setCurrentUser(user);

        controller.saveUserJson(response);
        // With all arguments null, no phone or token keys are written; only fields read from the
        // current user are saved again.
        controller.saveCredentials(null, null, null, null);
        controller.notifyColorHexChanged(colorHex);
    }
}
