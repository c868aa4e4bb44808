/*
 * Success listener for updateColor. It casts the response to UserData and passes it to
 * notifyMessageAccepted with whatever the public time field then holds, which is at first the
 * caller's time.
 */
package welbebex.cord.groups;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

class TimedSuccess implements Response.Listener{
    final UploadManager manager;
    final long initialTime;
    public long time;

    TimedSuccess(UploadManager manager, long time){
        this.manager = manager;
        this.initialTime = time;
        this.time = time;
    }

    public void onResponse(Object response){
        UserData result = (UserData) response;
        manager.notifyMessageAccepted(result, time);
    }
}
