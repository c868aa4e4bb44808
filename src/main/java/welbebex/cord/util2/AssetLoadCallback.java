package welbebex.cord.util2;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;

import java.io.IOException;
import java.io.InputStream;

import welbebex.cord.callback2.ResultListener;

// loads bytes from an asset and then responds with the result
final class AssetLoadCallback implements ResultCallback<com.google.android.gms.wearable.DataApi.GetFdForAssetResult> {
    final ResultListener callback;

    AssetLoadCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(com.google.android.gms.wearable.DataApi.GetFdForAssetResult assetResult) {
        InputStream assetInputStream = assetResult.getInputStream();
        if (assetInputStream == null) {
            Log.w("FileIoUtils", "Requested an unknown Asset.");
            return;
        }
        try {
            // Sized by available() with a single read, so a stream that delivers less leaves
            // trailing zeros; the stream is left open if the read throws.
            byte[] bytes = new byte[assetInputStream.available()];
            assetInputStream.read(bytes);
            callback.onBytes(bytes);
            assetInputStream.close();
        } catch (IOException iox) {
            iox.printStackTrace();
        }
    }
}
