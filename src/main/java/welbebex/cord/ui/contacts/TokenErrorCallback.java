/*
 * Error listener for a token's avatar request; it does nothing, so the token keeps its coloured
 * placeholder circle.
 */
package welbebex.cord.ui.contacts;

class TokenErrorCallback implements com.android.volley.Response.ErrorListener {
    final InviteFriendsView outer;

    TokenErrorCallback(final InviteFriendsView outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError e) {

    }
}
