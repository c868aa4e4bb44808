/*
 * Holds one page's data for the watch's contact grid: its page type, the contact's DataMap and a
 * bitmap loaded lazily from that map's "photo" asset. fetchContactImageAsBitmap returns the cached
 * bitmap when there is one. Otherwise it decodes the asset through BitmapUtilsW and caches the
 * result before passing it on, so later calls skip decoding. Pages built with the single-argument
 * constructor have no DataMap.
 */
package welbebex.cord.gridView;

import android.graphics.Bitmap;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;

import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.user.UserDataW;
import welbebex.cord.util.BitmapUtilsW;

public class GridViewPageObject {

    /*
    *
    * GridViewPageObject is the storage object for the contact page's data.
    *
    *
    * */

    private PageType pageType;
    private UserDataW contactUserData;
    private DataMap contactDataMap;
    private Bitmap contactBitmap;
    /**
     * Opaque int that callers set and read; nothing inside this class uses it.
     */
    private int mConfigExtra;

    /* Constructors */

    public GridViewPageObject(PageType pageType) {
        this.pageType = pageType;
    }

    public GridViewPageObject(PageType pageType, DataMap contactDataMap) {
        this.pageType = pageType;
        this.contactDataMap = contactDataMap;
    }

    public void setConfigExtra(int configExtra) { mConfigExtra = configExtra; }

    public int getConfigExtra() { return mConfigExtra; }


    /* Bitmap Methods */

    public void setContactBitmap(Bitmap bitmap) {
        contactBitmap = bitmap;
    }

    /* Accessor Methods */

    public PageType getPageType() {
        return pageType;
    }

    public DataMap getContactDataMap() { return contactDataMap; }

    public UserDataW getContactUserData() { return contactUserData; }

    /* Image Fetching Methods */

    public void fetchContactImageAsBitmap(final BasicCallbackW callback) {
        // On a cache hit the callback fires at once, inside this call.
        if (contactBitmap != null) {
            callback.fire(contactBitmap);
        } else {
            // contactDataMap is null for pages built without one, so call this only on contact
            // pages.
            Asset contactPhoto = contactDataMap.getAsset("photo");
            // When there is no photo asset the callback never fires at all.
            if (contactPhoto != null) {
                BitmapUtilsW.loadBitmapFromAsset(contactPhoto, new BasicCallbackW() {
                    @Override
                    public void fire(Bitmap bitmap) {
                        setContactBitmap(bitmap);
                        callback.fire(bitmap);
                    }
                });
            }
        }
    }

    public void fetchContactImageAsBytes(final BasicCallbackW callback) {
        // The bytes are reloaded on every call and not cached.
        BitmapUtilsW.loadByteArrayFromAsset(contactDataMap.getAsset("photo"), callback);
    }

    /* Sub Classes */

    public enum PageType {
        MICROPHONE,
        CONTACT,
        ADD_CONTACT
    }
}
