/*
 * Volley error listener that hands each failure to the sender's static forwardError hook and
 * changes no sender state itself.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorDelegate implements Response.ErrorListener {

    final WearMessageSender loader;

    ErrorDelegate(WearMessageSender loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        WearMessageSender.forwardError(loader, error);
    }
}
