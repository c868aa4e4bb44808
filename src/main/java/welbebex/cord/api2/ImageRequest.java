/*
 * Downloads an image with GET, decodes it into a mutable Bitmap, crops it through
 * BitmapUtils.cropToCircleDefault and delivers the result to the listener. When a cache key is
 * given, the downloaded bytes are stored with CordApplication.putCacheEntry before the cropped
 * bitmap is returned. Parsing holds ApiErrorLog.lock, so decoding never overlaps with other code
 * synchronized on that lock.
 */
package welbebex.cord.api2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.CordApplication;
import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.util2.BitmapUtils;

public class ImageRequest extends Request<Bitmap> {
    Response.Listener listener;
    private String cacheKey;

    public ImageRequest(String url, String cacheKey, Response.Listener listener, Response.ErrorListener errorListener) {
        // Method 0 is Volley's GET.
        super(0,
                url,
                errorListener);
        this.listener = listener;
        this.cacheKey = cacheKey;
        // 15000 ms timeout, zero retries, backoff multiplier 1.
        setRetryPolicy( new DefaultRetryPolicy( 15000, 0, 1 ) );
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        synchronized (ApiErrorLog.lock) {
            Response<Bitmap> result;
            if (response.data != null) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Asks the decoder for a mutable bitmap.
                options.inMutable = true;

                // decodeByteArray returns null when the bytes are not a decodable image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
                bitmap = BitmapUtils.cropToCircleDefault(bitmap);
                // Keep the raw image bytes cached under the given key
                if (!TextUtils.isEmpty(cacheKey)) {
                        Cache.Entry entry = new Cache.Entry();
                        // The cache entry gets the undecoded response bytes, not the cropped
                        // bitmap.
                        entry.data = response.data;
                        CordApplication.putCacheEntry(cacheKey, entry);
                    }
                // A null cache entry means Volley's own cache skips this response.
                result = Response.success(bitmap, null);
            } else {
                // Null data is turned into an error for the error listener.
                result = Response.error(new VolleyError(response));
            }
            return result;
        }
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        notifyBitmap(response);
    }

    protected void notifyBitmap(Bitmap bitmap) {
        // The listener is called without a null check.
        listener.onResponse( bitmap );
    }
}
