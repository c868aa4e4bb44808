/*
 * Keeps queues of pending photo and audio upload targets stocked with signed URLs fetched by a
 * SignedUrlsRequest on the application's Volley queue. SignedUrlFetchListener and
 * SignedUrlErrorListener call back into dispatchUrls and dispatchError. The fetch listener also
 * appends each batch to the queues under lock and stores the fetch time in shared preferences.
 * nextPhotoUpload and nextAudioUpload take from the head of a queue and ask for more when it runs
 * low or empty, and isSignedUrlExpired judges from the stored time whether queued URLs are still
 * usable.
 */
package welbebex.cord.selection;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.SignedUrlsRequest;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contract.UploadSink;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SignedUrlCache implements UploadSink {
    private Context context;
    private ConnectivityMonitor connectivity;
    private SharedPreferences prefs;
    /**
     * Shared with SignedUrlFetchListener, which holds it while refilling the queues. Java monitors
     * are reentrant, so isSignedUrlExpired can lock it again from inside nextPhotoUpload.
     */
    final Object lock = new Object();
    private final Set<UrlCacheListener> listeners;

    ArrayList<UploadInfo> pendingPhotos = new ArrayList<>();
    ArrayList<UploadInfo> pendingAudio = new ArrayList<>();

    public SignedUrlCache (Context context, ConnectivityMonitor connectivity) {
        this.context = context;
        this.connectivity = connectivity;
        listeners = new LinkedHashSet<>();
    }

    public void clearQueues () {
        pendingPhotos.clear();
        pendingAudio.clear();
    }

    public UploadInfo nextAudioUpload () {
        // Returns null when the queue is empty; in that case the call only starts a fetch, and the
        // results land in the queue later.
        UploadInfo upload = null;
        synchronized (lock) {
            if (! pendingAudio.isEmpty()) {
                upload = pendingAudio.remove(0);
                // Example: with three URLs queued, one is removed and two are left.
                // refreshSignedUrls then fetches only if the URLs are expired or either queue is
                // empty, so an unexpired state with two left fetches nothing.
                if (pendingAudio.size() < 3) refreshSignedUrls();
            }
            else {
                requestSignedUrls();
            }
        }
        return upload;
    }

    public UploadInfo nextPhotoUpload () {
        UploadInfo upload = null;
        synchronized (lock) {
            if (! pendingPhotos.isEmpty()) {
                upload = pendingPhotos.remove(0);
                if (pendingPhotos.size() < 3)  refreshSignedUrls();
            }
            else {
                requestSignedUrls();
            }
        }
        return upload;
    }

    public void refreshSignedUrls () {
        // Either empty queue counts, so an empty audio queue discards the remaining photo URLs
        // too.
        if (isSignedUrlExpired() || pendingPhotos.isEmpty() || pendingAudio.isEmpty()) {
            clearQueues();
            requestSignedUrls();
        }
    }

    public void requestSignedUrls () {
        // When offline, nothing is queued and no listener is told.
        if (connectivity.isConnected()) {
            SignedUrlsRequest request = new SignedUrlsRequest(
                    new SignedUrlFetchListener(this), new SignedUrlErrorListener(this));
            CordApplication.getRequestQueue().add(request);
        }
    }


    final void saveFetchTime () {
        prefs = context.getSharedPreferences("welbebex.co.sharedprefs",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            Date today = new Date();
            prefs.edit().putLong("welbebex.co.sharedprefs.SIGNED_URL_FETCH_TIME", today.getTime()).apply();
        }
    }

    // Signed urls count as expired once 22 hours have passed since the last fetch
    public boolean isSignedUrlExpired () {
        synchronized (lock) {
            boolean res = true;
            prefs = context.getSharedPreferences("welbebex.co.sharedprefs",
                    Context.MODE_PRIVATE);
            if (prefs != null) {
                long timeStamp = prefs.getLong("welbebex.co.sharedprefs.SIGNED_URL_FETCH_TIME", -1);
                if (timeStamp >= 0) {
                    Date today = new Date();
                    long interval = (today.getTime()-timeStamp);
                    // convert truncates, so 21 h 59 min counts as 21 hours and is not expired; a
                    // missing timestamp leaves res true.
                    if (TimeUnit.HOURS.convert(interval, TimeUnit.MILLISECONDS) < 22)
                        res = false;
                }
            }
            return res;
        }
    }


    public void dispatchUrls (ArrayList<UploadInfo> photoUrls, ArrayList<UploadInfo> audioUrls) {
        for (UrlCacheListener listener : listeners)
            listener.onUrlsFetched (photoUrls, audioUrls);
    }

    public void dispatchError (VolleyError error) {
        for (UrlCacheListener listener : listeners)
            listener.onUrlError (error);
    }
}
