package welbebex.cord.util2;

import android.os.AsyncTask;

/**
 * Subclasses override loadImage; the base version returns null.
 */
public class ImageLoadTask extends AsyncTask<String, Void, ImageLoadResult> {

    // set when the primary callback should take the result instead of the fallback
    public boolean preferPrimary = false;
    public String cacheKey;
    public String url;

    @Override
    protected ImageLoadResult doInBackground(String... params) {
        return loadImage(params);
    }

    protected ImageLoadResult loadImage(String... params) {
        return null;
    }
}
