package welbebex.cord.api2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.a.a.ac;
import com.a.a.c;
import com.a.a.f;
import com.a.a.m;
import com.a.a.o;
import com.a.a.v;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.CordApplication;
import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.util2.BitmapUtils;

/**
 * Downloads an image, crops it to a circle, and caches the raw bytes.
 */
public class ImageRequest extends o<Bitmap> {
    x listener;
    private String cacheKey;

    public ImageRequest(String url, String cacheKey, x listener, w errorListener) {
        super(0,
                url,
                errorListener);
        this.listener = listener;
        this.cacheKey = cacheKey;
        // One attempt with a 15000 ms timeout.
        a( new f( 15000, 0, 1 ) );
    }

    @Override
    protected v<Bitmap> a(m response) {
        // Decoding runs under a shared lock, so only one image is decoded at a time across
        // requests holding that lock.
        synchronized (ApiErrorLog.lock) {
            v<Bitmap> result;
            if (response.b != null) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A mutable bitmap is requested so it can be cropped to a circle.
                options.inMutable = true;

                // If the bytes cannot be decoded, bitmap is null, and it is passed to the crop as
                // is.
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.b, 0, response.b.length, options);
                bitmap = BitmapUtils.cropToCircleDefault(bitmap);
                // Keep the raw image bytes cached under the given key
                if (!TextUtils.isEmpty(cacheKey)) {
                        c entry = new c();
                        // The original bytes are cached, not the cropped bitmap. Readers must
                        // decode and crop again.
                        entry.a = response.b;
                        CordApplication.putCacheEntry(cacheKey, entry);
                    }
                result = v.a(bitmap, null);
            } else {
                // A response without a body becomes an error.
                result = v.a(new ac(response));
            }
            return result;
        }
    }

    @Override
    protected void b(Bitmap response) {
        notifyBitmap(response);
    }

    protected void notifyBitmap(Bitmap bitmap) {
        listener.a( bitmap );
    }
}
