/*
 * Result of a background face render: a clip path plus the rendered bitmaps in a fixed order.
 */
package welbebex.cord.ui;

import android.graphics.Bitmap;
import android.graphics.Path;

import java.util.ArrayList;

class LoadedBitmaps
{
    Path path;
    ArrayList<Bitmap> bitmaps = new ArrayList<> ();
}
