/*
 * Keeps a set of ChatListener objects and passes face view chat events to each one in insertion
 * order, since a LinkedHashSet backs the set. Two events do extra work first. The permission event
 * reaches listeners only when microphone permission is granted. A dismiss on layer 1 records the
 * view's message and user data on the messages controller. It also holds an enabled flag and a
 * title, which it only stores and returns.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

import welbebex.cord.CordApplication;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.contract.UploadSink;

import java.util.LinkedHashSet;
import java.util.Set;

public class ChatListenerRegistry implements UploadSink
{

    /**
     * Adding the same listener twice keeps one entry, so that listener is notified once per event.
     */
    private final Set<ChatListener> listeners;
    private Context context;
    private WearMessageSender messages;
    private String title;
    private boolean enabled = false;


    public ChatListenerRegistry ( Context useContext )
    {
        this.context = useContext;
        listeners = new LinkedHashSet<> ();
        // The messages controller is fetched by name once and is used only by the dismiss event.
        messages = (WearMessageSender) CordApplication
                        .getController ( "messagesController" );
    }


    public void addListener ( ChatListener listener )
    {
        listeners.add ( listener );
    }


    public void removeListener ( ChatListener listener )
    {
        listeners.remove ( listener );
    }


    public void notifyChatShown ( FaceView faceView )
    {
        for ( ChatListener listener : listeners )
            listener.onChatShown ( faceView );
    }


    public void notifyPermissionChecked ( FaceView faceView, int view )
    {
        // Without the microphone permission, ask for it instead of notifying listeners
        if ( android.support.v4.content.ContextCompat.checkSelfPermission ( context, "android.permission.RECORD_AUDIO" ) !=
                PackageManager.PERMISSION_GRANTED )
        {
            DialerPadManager controller = (DialerPadManager) CordApplication.getController
                    ( "dialerPadApplicationController" );
            // The permission is requested through the dialer pad controller with code 10, and no
            // listener is notified on this path.
            controller.registerNotification ( "android.permission.RECORD_AUDIO", 10, null );
        }
        else
        {
            for ( ChatListener listener : listeners )
                listener.onPermissionChecked ( faceView, view );
        }
    }


    public void notifyDismissed ( FaceView faceView, int layer )
    {
        // Layer 1 sets the view's message and user data as current before any listener runs; other
        // layers skip this step.
        if ( layer == 1 )
        {
            messages.setCurrentMessage ( faceView.getMessageData () );
            messages.setCurrentSource ( faceView.getUserData () );
        }
        for ( ChatListener listener : listeners )
            listener.onDismissed ( faceView, layer );
    }


    public void notifyHidden ( FaceView faceView )
    {
        for ( ChatListener listener : listeners )
            listener.onHidden ( faceView );
    }


    public void notifyFocusChanged ( FaceView faceView, boolean focus )
    {
        for ( ChatListener listener : listeners )
            listener.onFocusChanged ( faceView, focus );
    }


    public void notifyTouch ( MotionEvent event, FaceView faceView )
    {
        // Only the event is passed on; the face view argument is not given to listeners.
        for ( ChatListener listener : listeners )
            listener.onTouch ( event );
    }


    public boolean isEnabled ()
    {
        return enabled;
    }


    public void setEnabled ( boolean enable )
    {
        this.enabled = enable;
    }


    public String getTitle ()
    {
        return title;
    }


    public void setTitle ( String title )
    {
        this.title = title;
    }
}
