/*
 * Plain holder that pairs a bitmap with a rectangle; both fields are public and start as null.
 */
package welbebex.cord.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapRegion
{
    public Bitmap bitmap;
    public Rect bounds;
}
