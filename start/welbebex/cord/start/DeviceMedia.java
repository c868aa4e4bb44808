/*
 * Prepares Robolectric's shared state for each run before the Application exists. The media player
 * gets a fixed media description for any source, and a provider registered under
 * MediaStore.AUTHORITY answers only the scan_file call. Together, the system property and the
 * registration put MediaProvider in place of the default media provider for the whole run.
 */
package welbebex.cord.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host set-up before each program's Application is created: Robolectric's media player plays
 * every data source, as the device's player would (one second long, prepared at once), and the
 * device's media provider scans a file into a content Uri, as a camera's file:// output is handed
 * on to the camera app.
 */
public class DeviceMedia implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // MediaInfo(1000, 0) sets a duration of 1000 ms and a preparation delay of 0, so every
        // source is one second long and is prepared with no wait.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Robolectric's own media provider has no scan_file call: the one below takes its place.
        System.setProperty("robolectric.installFakeMediaProvider", "false");
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        MediaProvider provider = new MediaProvider();
        // attachInfo records the authority from the ProviderInfo and runs onCreate, even though no
        // context is given here.
        provider.attachInfo(null, media);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
    }

    /** The media provider's scan_file call (MediaStore.scanFile): each scanned file gets the next id. */
    static class MediaProvider extends ContentProvider {
        /**
         * Counts scan_file calls on this provider instance; the first scan gets id 1.
         */
        private int scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any other method name yields null, meaning no result to the caller of call().
            if (!"scan_file".equals(method)) {
                return null;
            }
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), ++scanned));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The remaining operations answer null or 0 rows, so queries, inserts and updates on
            // media Uris find or change nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
