/*
 * Runs when the logged-in user's avatar request fails, and removes every compound drawable from
 * the member input field.
 */
package welbebex.cord.ui.contacts;

class AvatarErrorCallback implements com.android.volley.Response.ErrorListener {
    final MembersInputView delegate;

    AvatarErrorCallback(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        delegate.inputField.setCompoundDrawables(null, null, null, null);
    }
}
