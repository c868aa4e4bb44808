/*
 * Adapts a Volley response listener to a ResultListener, casting each network response to a Bitmap
 * and passing it to onBitmap.
 */
package welbebex.cord.util2;

import android.graphics.Bitmap;

import welbebex.cord.callback2.ResultListener;

// hands the loaded bitmap to the callback
final class BitmapResponseListener implements com.android.volley.Response.Listener {
    final ResultListener callback;
    BitmapResponseListener(ResultListener callback) {
        this.callback = callback;
    }
    @Override
    public void onResponse(Object response) {
        callback.onBitmap((Bitmap) response);
    }
}
