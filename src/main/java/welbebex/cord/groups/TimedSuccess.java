package welbebex.cord.groups;

import com.a.a.x;

import welbebex.cord.model.UserData;

/**
 * Carries the caller's time through to onMessageAccepted; time is public and mutable, while
 * initialTime keeps the original.
 */
class TimedSuccess implements x{
    final UploadManager manager;
    final long initialTime;
    public long time;

    TimedSuccess(UploadManager manager, long time){
        this.manager = manager;
        this.initialTime = time;
        this.time = time;
    }

    public void a(Object response){
        UserData result = (UserData) response;
        manager.notifyMessageAccepted(result, time);
    }
}
