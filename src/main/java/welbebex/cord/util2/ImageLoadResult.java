/*
 * The outcome of one cached image lookup. bitmap can be null while success is true, after a late
 * cancel.
 */
package welbebex.cord.util2;

import android.graphics.Bitmap;

public class ImageLoadResult {
    public Bitmap bitmap;
    public String cacheKey;
    public String url;
    public boolean success;

}
