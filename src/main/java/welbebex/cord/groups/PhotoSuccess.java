/*
 * Success listener for sendPhotoMessage's GroupPhotoRequest. It casts the response to UserData and
 * reports it to observers through notifyMessageSent.
 */
package welbebex.cord.groups;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

class PhotoSuccess implements Response.Listener{
    final UploadManager manager;

    PhotoSuccess(UploadManager manager){
        this.manager = manager;
    }

    public void onResponse(Object response){
        UserData result = (UserData) response;
        manager.notifyMessageSent(result);
    }
}
