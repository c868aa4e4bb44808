/*
 * Queued image load: the task to run plus the two strings that become its URL and cache key when
 * it is started.
 */
package welbebex.cord.ui;

import welbebex.cord.util2.ImageLoadTask;

class PendingLoad
{
    public ImageLoadTask request;
    public String primaryPath;
    public String secondaryPath;


    public PendingLoad ( final ImageLoadTask useRequest, final String usePrimaryPath, final String useSecondaryPath )
    {
        this.request = useRequest;
        this.primaryPath = usePrimaryPath;
        this.secondaryPath = useSecondaryPath;
    }
}
