/*
 * Error listener for token avatar requests that does nothing on failure, so the token keeps its
 * coloured placeholder circle.
 */
package welbebex.cord.ui.contacts;

class AvatarIgnoreErrorCallback implements com.android.volley.Response.ErrorListener {
    final MembersInputView delegate;

    AvatarIgnoreErrorCallback(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
