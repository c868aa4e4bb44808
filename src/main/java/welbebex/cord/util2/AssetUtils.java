package welbebex.cord.util2;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.wear.WearController;

public class AssetUtils {
    // reads all the contents of an input stream into an array of bytes.
    public static byte[] readAllBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int numRead;
        byte[] data = new byte[10*1024];

        // Stops on a read of 0 or -1; the stream is not closed here.
        while ((numRead = stream.read(data, 0, data.length)) > 0) {
            buffer.write(data, 0, numRead);
        }
        return buffer.toByteArray();
    }
    // takes the asset and gets the byte response asynchronously in the callback.
    public static void loadAssetAsync(Asset asset, ResultListener callback) {
        if (asset == null) {
            throw new IllegalArgumentException("Asset must be non-null");
        }
        // request the asset's file descriptor; the callback reads it when ready
        Wearable.DataApi.getFdForAsset(WearController.getClient(), asset).setResultCallback(new AssetLoadCallback(callback));
    }
}
