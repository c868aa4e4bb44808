/*
 * Volley error listener that ignores every error, so failed requests leave the fragment's state as
 * it was.
 */
package welbebex.cord.ui.contacts;

class ErrorCallback implements com.android.volley.Response.ErrorListener {
    ErrorCallback(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onErrorResponse(com.android.volley.VolleyError event) {
    }

    final ContactPickerFragment fragment;
}
