/*
 * Ignores avatar download errors; the token keeps the placeholder circle drawn by
 * refreshTokenText.
 */
package welbebex.cord.ui.contacts;

class TokenImageErrorCallback implements com.android.volley.Response.ErrorListener {

    final RecipientPickerView view;

    TokenImageErrorCallback(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError e) {
    }
}
