package welbebex.cord.util2;

import com.android.volley.VolleyError;

// ignores request errors and does nothing
final class IgnoringErrorListener implements com.android.volley.Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
