/*
 * Starts the network calls for group photos, group updates and membership, and sends each outcome
 * to the registered UploadObserver instances. Each public action builds a Volley request, or an
 * AsyncTask that later builds one, with small listener classes that call back into one of the
 * notify methods here; those loop over the observers. Targeted photo uploads chain two requests:
 * the byte upload, then a group photo message. The bitmap, bucket and objectKey fields hold the
 * group photo state that isReady reads and clearPhoto resets.
 */
package welbebex.cord.groups;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

import welbebex.cord.CordApplication;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.api2.GroupPhotoRequest;
import welbebex.cord.api2.LeaveGroupRequest;
import welbebex.cord.api2.RawBodyStringRequest;
import welbebex.cord.api2.UpdateGroupRequest;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.SignedUrlCache;
import welbebex.cord.selection.UploadInfo;
import welbebex.cord.ui.contacts.GroupCreationPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class UploadManager implements UploadSink{

    private Context context;
    private ConnectivityMonitor networkMonitor;
    private SignedUrlCache photoStore;
    private CurrentUserController uploadTracker;
    private Bitmap bitmap;
    private String objectKey;
    private String bucket;


    /**
     * Observers are kept in registration order, and one equal to an observer already present is
     * not added again. Observers should not add or remove themselves from inside a callback,
     * because each notify method is iterating this set.
     */
    private final Set<UploadObserver> observers;

    public UploadManager(Context context, ConnectivityMonitor networkMonitor, SignedUrlCache photoStore, CurrentUserController uploadTracker){
        this.context = context;
        this.networkMonitor = networkMonitor;
        this.photoStore = photoStore;
        this.uploadTracker = uploadTracker;
        this.observers = new LinkedHashSet<UploadObserver>();
    }

    /**
     * Takes an UploadInfo from photoStore.nextAudioUpload and uploads the bytes to it; on success
     * that same UploadInfo is reported through notifyPhotoUploaded.
     */
    public void uploadPhoto(byte[] rawImageData){
        final UploadInfo photo = photoStore.nextAudioUpload();
        uploadPhotoData(photo, rawImageData);
    }

    private void uploadPhotoData(final UploadInfo photo, byte[] rawImageData) {
        RawBodyStringRequest request = new RawBodyStringRequest(photo.getPutUrl(),
                new BytesUploadSuccess(this, photo),
                new BytesUploadError(this),
                rawImageData,
                photo.getContentType());
        // One attempt only: a 15000 ms timeout, 0 retries and backoff multiplier 1, so a slow
        // upload fails after 15 seconds rather than resending the bytes.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Same upload as uploadPhoto, but on success StringUploadSuccess first queues sendPhotoMessage
     * for targetId and then calls notifyTargetPhotoUploaded. A failed upload reports
     * notifyTargetPhotoFailed and sends no message.
     */
    public void uploadPhotoForTarget(final String targetId, byte[] rawImageData) {
        UploadInfo photo = photoStore.nextAudioUpload();
        uploadPhotoForTargetData(photo, targetId, rawImageData);
    }


    private void uploadPhotoForTargetData(final UploadInfo photo, final String targetId, byte[] rawImageData) {
        RawBodyStringRequest request = new RawBodyStringRequest(
                photo.getPutUrl(),
                new StringUploadSuccess(this, targetId, photo),
                new StringUploadError(this),
                rawImageData,
                photo.getContentType());
        // Same single-attempt, 15-second policy as uploadPhotoData.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
        CordApplication.getRequestQueue().add(request);
    }


    /**
     * Sends the UploadInfo's object key and bucket for targetId in a GroupPhotoRequest; the reply
     * reaches observers as notifyMessageSent or notifyMessageFailed.
     */
    public void sendPhotoMessage( String targetId, UploadInfo photo) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("target_id", targetId);
        paramsMap.put("photo_object", photo.getObject());
        paramsMap.put("photo_bucket", photo.getBucket());
        GroupPhotoRequest request = new GroupPhotoRequest(new PhotoSuccess(this), new PhotoError(this),paramsMap);
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Sends target_id with whichever of colour and display name are non-empty, so if both are
     * empty only target_id goes out. TimedSuccess carries the time argument to
     * notifyMessageAccepted, and a failure reports notifyMessageCreateFailed.
     */
    public void updateColor( final String color, final String targetId, final String nicknamesString, long time) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("target_id", targetId);
        // No colour picked yet (a rename alone): the colour is left out too, as a null value
        // cannot be sent.
        if (!TextUtils.isEmpty(color)) {
            paramsMap.put("color_hex", color);
        }
        if (!TextUtils.isEmpty(nicknamesString)){
            paramsMap.put("display_name", nicknamesString);
        }
        TimedSuccess respListener = new TimedSuccess(this, time);
        UpdateGroupRequest request = new UpdateGroupRequest(respListener, new ColorError(this),paramsMap);
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Sends target_id in a LeaveGroupRequest. Success reports the same targetId through
     * notifyTargetCleared, and failure goes to notifyColorFailed via ErrorRelay.
     */
    public void requestTargetInfo(final String targetId){
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("target_id", targetId);
        LeaveGroupRequest request = new LeaveGroupRequest(
                new TargetCleared(this, targetId),
                new ErrorRelay(this),
                paramsMap);
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Observers get onRefreshing synchronously, before any parsing starts. MembersTask then parses
     * targetInfo off the main thread and sends the AddMembersRequest from onPostExecute, and the
     * outcome arrives as notifyMembersAdded or notifyMembersFailed. AsyncTask.execute must be
     * called from the main thread.
     */
    public void addMembers(String targetId, final ArrayList<String> targetInfo) {
        notifyRefreshing();
        new MembersTask(this, targetId).execute(targetInfo);
    }



    /**
     * Unlike addMembers, this sends no onRefreshing. The payload's details become the JSON fields,
     * its memberIds the members array, and its timestamp the value later passed to
     * notifyMessageAcceptedAt; failures report notifyAddFailed.
     */
    public void applyProfileChanges(GroupCreationPayload payload){
        HashMap<String, String> paramsMap = payload.details;
        ArrayList<String> targetInfo = payload.memberIds;
        long time = payload.timestamp;

        new AddMembersTask(this, paramsMap, time).execute(targetInfo);
    }



    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    /**
     * Drops the previous group photo before a new one is uploaded, so isReady reports the new
     * upload only.
     */
    public void clearPhoto() {
        bitmap = null;
        bucket = null;
        objectKey = null;
    }

    /**
     * True only when both objectKey and bucket are non-null and non-empty; e.g. a bucket set while
     * objectKey is still null gives false. The bitmap is not checked.
     */
    public boolean isReady() {
        return (!TextUtils.isEmpty(objectKey) && !TextUtils.isEmpty(bucket));
    }


    /**
     * The set holds strong references, so an observer stays reachable until removeObserver is
     * called.
     */
    public void addObserver(UploadObserver observer) {
        this.observers.add(observer);
    }
    public void removeObserver(UploadObserver observer) {
        this.observers.remove(observer);
    }


    /**
     * Each notify method walks the observers in registration order and calls the matching
     * UploadObserver method; with no observers registered the event is dropped.
     */
    public void notifyPhotoUploaded(UploadInfo photo) {
        for (UploadObserver observer : observers) {
            observer.onPhotoUploaded(photo);
        }
    }

    public void notifyPhotoFailed(VolleyError error) {
        for (UploadObserver observer : observers) {
            observer.onPhotoFailed(error);
        }
    }

    public void notifyMessageSent(UserData response){
        for (UploadObserver observer: observers){
            observer.onMessageSent(response);
        }
    }

    public void notifyMembersAdded(UserData response){
        for (UploadObserver observer: observers){
            observer.onMembersAdded(response);
        }
    }

    /**
     * Reached from updateColor replies, while notifyMessageAcceptedAt below serves
     * applyProfileChanges replies, so observers can tell the two apart.
     */
    public void notifyMessageAccepted(UserData response, long time){
        for (UploadObserver observer: observers){
            observer.onMessageAccepted(response, time);
        }
    }

    public void notifyMessageAcceptedAt(UserData response, long time){
        for (UploadObserver observer: observers){
            observer.onMessageAcceptedAt(response,time);
        }
    }

    public void notifyTargetPhotoUploaded(String targetId, UploadInfo photo){
        for (UploadObserver observer: observers){
            observer.onTargetPhotoUploaded(targetId, photo);
        }
    }
    public void notifyTargetPhotoFailed(VolleyError error){
        for (UploadObserver observer: observers){
            observer.onTargetPhotoFailed(error);
        }
    }
    public void notifyMessageFailed(VolleyError error){
        for (UploadObserver observer: observers){
            observer.onMessageFailed(error);
        }
    }
    public void notifyMessageCreateFailed(VolleyError error){
        for (UploadObserver observer: observers){
            observer.onMessageCreateFailed(error);
        }
    }
    public void notifyColorFailed(VolleyError error){
        for (UploadObserver observer: observers){
            observer.onColorFailed(error);
        }
    }
    public void notifyMembersFailed(VolleyError error){
        for (UploadObserver observer: observers){
            observer.onMembersFailed(error);
        }
    }
    public void notifyAddFailed(VolleyError error){
        for (UploadObserver observer: observers){
            observer.onAddFailed(error);
        }
    }


    public void notifyTargetCleared(String targetId){
        for (UploadObserver observer: observers){
            observer.onTargetCleared(targetId);
        }
    }
    /**
     * Fired by addMembers before its task starts.
     */
    public void notifyRefreshing() {
        for (UploadObserver observer : observers) {
            observer.onRefreshing();
        }
    }
    public void notifyFinished() {
        for (UploadObserver observer : observers) {
            observer.onFinished();
        }
    }
    public void notifyStarted() {
        for (UploadObserver observer : observers) {
            observer.onStarted();
        }
    }
    public void notifyStopped() {
        for (UploadObserver observer : observers) {
            observer.onStopped();
        }
    }



}
