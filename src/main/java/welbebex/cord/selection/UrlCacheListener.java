/*
 * Both callbacks are empty by default, so a subclass overrides only success or error handling.
 */
package welbebex.cord.selection;

import com.android.volley.VolleyError;

import welbebex.cord.base.IdAssigner;

import java.util.ArrayList;

public abstract class UrlCacheListener extends IdAssigner {
    public void onUrlsFetched (ArrayList<UploadInfo> photoUrls, ArrayList<UploadInfo> audioUrls) {}
    public void onUrlError (VolleyError error) {}
}
