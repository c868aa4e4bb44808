/*
 * Forwards every Volley error from a Google login to the controller, which calls each listener's
 * onServerError.
 */
package welbebex.cord.account;

class UserErrorCallback implements com.android.volley.Response.ErrorListener {
    final CurrentUserController controller;

    UserErrorCallback(CurrentUserController controller) {
        this.controller = controller;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        controller.notifyServerError(error);
    }
}
