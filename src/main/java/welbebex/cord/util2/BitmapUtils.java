/*
 * Bitmap and color helpers: tinting, rotating and circle-cropping images, drawing glows, hex
 * conversion, blending, and packing bitmaps as wearable Assets. loadImageInto either decodes a
 * cached Volley entry on the thread pool or fetches the avatar over the network, and both paths
 * end in the ResultListener. bitmapLock is shared by the circle image tasks, so at most one
 * decode-and-crop runs at a time.
 */
package welbebex.cord.util2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.wearable.Asset;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ViewDimens;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Held by the circle image tasks for the whole decode and crop.
     */
    static final Object bitmapLock = new Object();

    public static Bitmap decodeResourceTinted(Resources res, int id, int tintId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A mutable bitmap is needed so that a Canvas can draw onto it.
        opt.inMutable = true;
        Bitmap temp = BitmapFactory.decodeResource(res, id, opt);
        Canvas canvas = new Canvas(temp);

        // SRC_ATOP paints the tint only over existing pixels, which keeps the image's alpha shape.
        canvas.drawColor(res.getColor(tintId), PorterDuff.Mode.SRC_ATOP);

        return temp;
    }

    public static Bitmap decodeResourceTintedColor(Resources res, int id, int color) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inMutable = true;
        Bitmap temp = BitmapFactory.decodeResource(res, id, opt);
        // A failed decode yields null, which is returned as is.
        if (temp != null) {
            Canvas canvas = new Canvas(temp);

            canvas.drawColor(color, PorterDuff.Mode.SRC_ATOP);
        }

        return temp;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees){
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int darkenColor(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Multiplying before dividing: 200 becomes 150, and 1 becomes 0. Alpha is kept.
        red = red*3/4;
        green = green*3/4;
        blue = blue*3/4;
        return Color.argb(alpha, red, green, blue);
    }

    public static int darkenColorByHalf(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Integer halving rounds down, so 255 becomes 127.
        red = red/2;
        green = green/2;
        blue = blue/2;
        return Color.argb(alpha, red, green, blue);
    }

    // use this default if you need an image of a typical width.
    public static Bitmap cropToCircleDefault(Bitmap image) {
        return cropToCircle(image, ViewDimens.getMediumCircleWidth());
    }

    public static Bitmap cropToCircle(Bitmap image, int diameter) {
        Bitmap output = Bitmap.createBitmap(diameter, diameter,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, diameter, diameter);

        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // The black circle acts as the mask. SRC_IN then keeps image pixels only where the circle
        // is opaque.
        canvas.drawCircle(diameter/2, diameter/2, diameter/2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A null source rect scales the whole image into the square, so a non-square image is
        // stretched.
        canvas.drawBitmap(image, null, rect, paint);

        return output;
    }

    public static Bitmap createGlowBitmap(int color, int radius, int size) {
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(filter);
        paint.setColor(color);
        // The bitmap grows by radius on each side so the OUTER blur fits. For example, size 100
        // and radius 10 give a 120-pixel bitmap with the ring drawn in 10..110.
        int blurSize = size + 2 * radius;
        Bitmap output = Bitmap.createBitmap(blurSize, blurSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int innerRadius = (blurSize - size)/2;
        RectF rect = new RectF(innerRadius, innerRadius, innerRadius + size, innerRadius + size);

        canvas.drawArc(rect, 0, 360, false, paint);
        return output;
    }

    // turn a cached image into a round image of a particular size, loaded asynchronously.
    public static AsyncTask<com.android.volley.Cache.Entry, Void, Bitmap> newSizedCircleLoader(ResultListener bitmapCallback, int dim) {
        return new SizedCircleBitmapTask(dim, bitmapCallback);
    }

    // turn a cached image into a round image of the default size, loaded asynchronously.
    public static AsyncTask<com.android.volley.Cache.Entry, Void, Bitmap> newCircleLoader(ResultListener bitmapCallback) {
        return new CircleBitmapTask(bitmapCallback);
    }

    public static ImageLoadTask newCachedImageTask(ResultListener iv) {
        return new CachedCircleImageTask(iv);
    }

    public static ImageLoadTask newCachedImageWithFallbackTask(ResultListener fallback, ResultListener primary) {
        return new CachedCircleImageFallbackTask(primary, fallback);
    }

    public static int parseColor(String hex) {
        // Null or empty input falls back to black.
        if (!TextUtils.isEmpty(hex)) {
            if (!hex.contains("#")) {
                hex = "#" + hex; // necessary for the parser
            }
            // Color.parseColor throws IllegalArgumentException for text it cannot parse.
            return Color.parseColor(hex);
        }
        return Color.BLACK; // fallback
    }

    public static String colorToHex(int color) {
        // toHexString drops leading zeros. An opaque color like 0xFF336699 gives ff336699, and
        // cutting the first two characters leaves 336699.
        String temp = Integer.toHexString(color);
        if (TextUtils.isEmpty(temp) || temp.length() <= 2) {
            return "000000"; // default to black
        } else {
            return temp.substring(2);
        }
    }

    // profile bitmap from the web
    public static void loadImageInto(UserData contact, ResultListener bitmapCallback, int dim) {
        if (contact != null) {
            // Without a name or URL, the callback is never called.
            if (TextUtils.isEmpty(contact.getFirstName()) || TextUtils.isEmpty(contact.getAvatarUrl())) {
                return;
            }
            // The cache is keyed by the contact's first name, which is the same key given to the
            // network request.
            final com.android.volley.Cache.Entry entry = CordApplication.getCacheEntry(contact.getFirstName());
            if (entry != null) {
                AsyncTask<com.android.volley.Cache.Entry, Void, Bitmap> loader = newSizedCircleLoader(bitmapCallback, dim);
                // Cached bytes are decoded and cropped off the main thread, on the shared pool.
                loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entry);
            } else {
                ImageRequest req = new ImageRequest(contact.getAvatarUrl(), contact.getFirstName(), new BitmapResponseListener(bitmapCallback), new IgnoringErrorListener());
                int socketTimeout = 15000; // 15 seconds
                // Uses a 15 s timeout, up to 2 retries and a 1.5 backoff multiplier. Errors go to
                // IgnoringErrorListener, so on failure the callback gets nothing.
                com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 2, 1.5F);
                req.setRetryPolicy(policy);
                CordApplication.getRequestQueue().add(req);
            }
        }
    }

    public static Asset toAsset(Bitmap bitmap) {
        Asset asset = null;
        if (bitmap != null) {
            ByteArrayOutputStream byteStream = null;
            try {
                byteStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
                asset = Asset.createFromBytes(byteStream.toByteArray());
            } finally {
                if (null != byteStream) {
                    try {
                        byteStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
        return asset;
    }

    public static int blendColors(int c1, int c2, float ratio) {
        float invRatio = 1f - ratio;
        // ratio weights c1, so 0.25 with reds 200 and 0 gives 50. Color.rgb makes the result
        // opaque, dropping both alphas.
        float r = ((float)Color.red(c1))*ratio + ((float)Color.red(c2))*invRatio;
        float g = ((float)Color.green(c1))*ratio + ((float)Color.green(c2))*invRatio;
        float b = ((float)Color.blue(c1))*ratio + ((float)Color.blue(c2))*invRatio;

        return Color.rgb((int)r, (int)g, (int)b);
    }
}
