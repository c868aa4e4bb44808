/*
 * Base callback type for face view chat events. Each method is an empty default, so subclasses
 * override only the events they need.
 */
package welbebex.cord.ui;

import android.view.MotionEvent;

public abstract class ChatListener
{

    public void onChatShown ( FaceView faceView )
    {
    }


    public void onPermissionChecked ( FaceView faceView, int code )
    {
    }


    public void onDismissed ( FaceView faceView, int code )
    {
    }


    public void onHidden ( FaceView faceView )
    {
    }


    public void onFocusChanged ( FaceView faceView, boolean focus )
    {
    }


    public void onTouch ( MotionEvent event )
    {

    }
}
