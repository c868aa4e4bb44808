/*
 * Forwards every Volley error of a color update to the controller, which passes it to each
 * listener's onNetworkError.
 */
package welbebex.cord.account;

class NetworkErrorCallback implements com.android.volley.Response.ErrorListener {
    final CurrentUserController controller;

    NetworkErrorCallback(CurrentUserController controller) {
        this.controller = controller;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        controller.notifyNetworkError(error);
    }
}
