/*
 * Handles a failed contact lookup: it stops the nav-bar spinner, resets the add-contact form, puts
 * focus back on its input and shows a short "username not found" toast.
 */
package welbebex.cord.ui.contacts;

import android.widget.Toast;

import welbebex.cord.R;

class InviteErrorCallback implements com.android.volley.Response.ErrorListener {
    final UserDataCallback2 outer;

    InviteErrorCallback(final UserDataCallback2 outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError e) {
        outer.addContactView.getNavBar().stopRefreshAnimation();
        outer.addContactView.resetForm();
        outer.addContactView.focusInput();
        Toast.makeText(outer.addContactView.getContext(), R.string.err_username_not_found, Toast.LENGTH_SHORT).show();
    }
}
