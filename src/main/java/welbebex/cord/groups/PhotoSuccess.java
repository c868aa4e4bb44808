package welbebex.cord.groups;

import com.a.a.x;

import welbebex.cord.model.UserData;

/**
 * Casts the response to UserData and reports the photo message as sent.
 */
class PhotoSuccess implements x{
    final UploadManager manager;

    PhotoSuccess(UploadManager manager){
        this.manager = manager;
    }

    public void a(Object response){
        UserData result = (UserData) response;
        manager.notifyMessageSent(result);
    }
}
