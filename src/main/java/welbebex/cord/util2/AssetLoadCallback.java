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
            // Reads until the end of the stream; the stream is left open if the read throws.
            byte[] bytes = AssetUtils.readAllBytes(assetInputStream);
            callback.onBytes(bytes);
            assetInputStream.close();
        } catch (IOException iox) {
            iox.printStackTrace();
        }
    }
}
