package welbebex.cord.util2;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;

import java.io.ByteArrayOutputStream;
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
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int count;
            while ((count = assetInputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, count);
            }
            byte[] bytes = buffer.toByteArray();
            callback.onBytes(bytes);
            assetInputStream.close();
        } catch (IOException iox) {
            iox.printStackTrace();
        }
    }
}
