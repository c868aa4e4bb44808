/*
 * Turns data-layer assets into bytes or bitmaps through callbacks, and tints drawable resources
 * with a solid colour. loadBitmapFromAsset builds on loadByteArrayFromAsset, which asks the
 * Wearable DataApi for the asset's stream using the application's shared GoogleApiClient and reads
 * it whole once the result arrives. Failures are logged and swallowed, so callers only ever hear
 * of success.
 */
package welbebex.cord.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Wearable;

import java.io.IOException;
import java.io.InputStream;

import welbebex.cord.CordWearApplication;
import welbebex.cord.callback.BasicCallbackW;

public class BitmapUtilsW {

    private static final String LOG_TAG = "BitmapUtilsW";

    // Decodes the asset's bytes into a bitmap and fires the callback with it.
    public static void loadBitmapFromAsset(Asset asset, final BasicCallbackW callback) {
        loadByteArrayFromAsset(asset, new BasicCallbackW() {
            @Override
            public void fire(byte[] bytes) {
                // BitmapFactory returns null for bytes it cannot decode, so the callback can
                // receive null.
                callback.fire(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
        });
    }

    // Reads the asset's bytes from the data layer asynchronously and fires the callback with them;
    // a contact without a photo has no asset, and the callback is not fired.
    public static void loadByteArrayFromAsset(Asset asset, final BasicCallbackW callback) {
        if (asset == null) {
            return;
        }
        Wearable.DataApi.getFdForAsset(CordWearApplication.getGoogleApiClient(), asset)
                .setResultCallback(new ResultCallback<DataApi.GetFdForAssetResult>() {
                    @Override
                    public void onResult(DataApi.GetFdForAssetResult result) {
                        InputStream assetInputStream = result.getInputStream();
                        // A null stream means the data layer had nothing for this asset, so the
                        // callback is skipped rather than fired with empty data.
                        if (assetInputStream == null) {
                            Log.w(LOG_TAG, "Requested an unknown Asset.");
                            return;
                        }
                        try {
                            byte[] bytes = FileIoUtils.convertStreamToByteArray(assetInputStream);
                            assetInputStream.close();
                            callback.fire(bytes);
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "loadByteArrayFromAsset()", e);
                        }
                    }
                });
    }

    // Decodes a drawable resource and paints the given colour over its opaque pixels.
    public static Bitmap getColorMaskedBitmapRawColor(Resources res, int resourceId, int color) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Canvas needs a mutable bitmap; drawing on an immutable decode would make the Canvas
        // constructor throw.
        opt.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resourceId, opt);
        // decodeResource returns null when the resource is not a decodable image, and that null is
        // passed back to the caller.
        if (bitmap != null) {
            // SRC_ATOP keeps each pixel's alpha and replaces its colour, so transparent areas stay
            // transparent and the image becomes a flat silhouette in color.
            new Canvas(bitmap).drawColor(color, PorterDuff.Mode.SRC_ATOP);
        }
        return bitmap;
    }
}
