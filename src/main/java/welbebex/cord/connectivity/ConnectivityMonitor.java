package welbebex.cord.connectivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import welbebex.cord.contract.UploadSink;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tracks network connectivity, notifies listeners and toggles the connectivity broadcast receiver.
 */
public class ConnectivityMonitor implements UploadSink
{
    private Context m_context;

    private ConnectivityManager m_manager;

    /**
     * Starts as true, so the first check that finds a connection leaves the receiver setting
     * unchanged; only a change of state touches the package manager.
     */
    private boolean m_connected = true;

    private final Object m_lock = new Object();

    /**
     * All listeners.
     */
    private final Set<ConnectivityListener> m_listeners;

    /**
     * Creates a new instance.
     * @param context The context.
     */
    public ConnectivityMonitor(Context context)
    {
        m_context = context;
        m_manager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Insertion order is kept, so listeners are notified in the order they were added, and
        // adding the same listener twice has no effect.
        m_listeners = new LinkedHashSet<>();
    }

    /**
     * Checks the connection and notifies listeners of the result.
     * @return True if currently connected.
     */
    public boolean isConnected()
    {
        // A null active network counts as disconnected.
        NetworkInfo activeNetwork = m_manager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        // Enable or disable the receiver based on the connection state
        updateReceiver(isConnected);

        // Notify listeners
        if (!isConnected)
        {
            notifyDisconnected();
        }
        else
        {
            notifyConnected();
        }

        return isConnected;
    }

    /**
     * Disables the connectivity receiver while connected and enables it while disconnected.
     * @param connected The connection state.
     */
    private void updateReceiver(boolean connected)
    {
        // The receiver is switched on only while offline so it can report when the network comes
        // back, and switched off while online.
        ComponentName receiver = new ComponentName(m_context, ConnectivityBroadcastReceiver.class);
        PackageManager pm = m_context.getPackageManager();

        // Enabling or disabling only on a change avoids calling the package manager on every
        // check.
        if (m_connected != connected)
        {
            m_connected = connected;
            // DONT_KILL_APP keeps the running process alive when the component state changes.
            pm.setComponentEnabledSetting(receiver, connected ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED :
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Notifies all listeners that connectivity has been restored.
     */
    public void notifyConnected()
    {
        // Holding the lock keeps the listener set from being changed while it is iterated; a
        // listener that adds or removes listeners from its callback re-enters the lock on the same
        // thread and then fails the iteration.
        synchronized (m_lock)
        {
            updateReceiver(true);

            for (ConnectivityListener listener : m_listeners)
            {
                listener.onConnected();
            }
        }
    }

    /**
     * Notifies all listeners that connectivity has been lost.
     */
    public void notifyDisconnected()
    {
        synchronized (m_lock)
        {
            updateReceiver(false);

            for (ConnectivityListener listener : m_listeners)
            {
                listener.onDisconnected();
            }
        }
    }

    public void addListener(ConnectivityListener listener)
    {
        synchronized (m_lock)
        {
            m_listeners.add(listener);
        }
    }

    public void removeListener(ConnectivityListener listener)
    {
        synchronized (m_lock)
        {
            m_listeners.remove(listener);
        }
    }
}
