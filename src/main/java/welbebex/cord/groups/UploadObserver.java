/*
 * Base class for listeners registered with UploadManager: every callback has an empty body, so a
 * subclass overrides only the events it handles. Some mappings differ from the names:
 * onColorFailed comes from requestTargetInfo failures and onMessageCreateFailed from updateColor
 * failures. onFinished, onStarted and onStopped come from the matching notify methods.
 */
package welbebex.cord.groups;

import com.android.volley.VolleyError;

import welbebex.cord.base.IdAssigner;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.UploadInfo;

public abstract class UploadObserver extends IdAssigner {

    public void onPhotoUploaded(UploadInfo photo) {}
    public void onPhotoFailed(VolleyError error) {}
    public void onTargetPhotoUploaded(String targetId, UploadInfo photo) {}
    public void onTargetPhotoFailed(VolleyError error) {}
    public void onMessageSent(UserData response) {}
    public void onMessageFailed(VolleyError error) {}
    public void onMessageAccepted(UserData response, long time) {}
    public void onMessageCreateFailed(VolleyError error) {}
    public void onTargetCleared(String targetId) {}
    public void onColorFailed(VolleyError error) {}
    public void onRefreshing() {}
    public void onMembersAdded(UserData response) {}
    public void onMembersFailed(VolleyError error) {}
    public void onMessageAcceptedAt(UserData response, long time) {}
    public void onAddFailed(VolleyError error) {}
    public void onFinished() {}
    public void onStarted() {}
    public void onStopped() {}


}
