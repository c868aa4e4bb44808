package welbebex.cord.selection;

import com.a.a.ac;

import welbebex.cord.base.IdAssigner;

import java.util.ArrayList;

/**
 * Both hooks do nothing by default, so a subclass overrides only what it needs.
 */
public abstract class UrlCacheListener extends IdAssigner {
    public void onUrlsFetched (ArrayList<UploadInfo> photoUrls, ArrayList<UploadInfo> audioUrls) {}
    public void onUrlError (ac error) {}
}
