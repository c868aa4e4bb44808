/*
 * Handles a failed session-user request: only an HTTP 401 response tells listeners the session
 * expired, and other errors are dropped.
 */
package welbebex.cord.account;

class SessionErrorCallback implements com.android.volley.Response.ErrorListener {
    final CurrentUserController controller;

    SessionErrorCallback(CurrentUserController controller) {
        this.controller = controller;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (error == null || error.networkResponse == null || error.networkResponse.statusCode != 401) {
            // error on non-sesseion
        } else {
            controller.notifySessionExpired();
        }
        // Cleared in every case, so fetchUserSession can send again after any failure.
        controller.userRequest = null;
    }

}
