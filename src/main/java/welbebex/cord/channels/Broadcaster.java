package welbebex.cord.channels;

import welbebex.cord.contract.UploadSink;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Forwards int values to registered listeners and remembers whether anything was dispatched.
 */
public class Broadcaster implements UploadSink
{
    /**
     * The set of all listeners for this instance.
     */
    private final Set<ChannelRowListener> m_listeners;

    /**
     * True once a value has been dispatched, unless reset.
     */
    private boolean m_dispatched = false;

    /**
     * Creates a new instance.
     */
    public Broadcaster()
    {
        // Insertion order sets the dispatch order, and a listener added twice is called only once.
        m_listeners = new LinkedHashSet<>();
    }

    /**
     * Marks this instance as dispatched and forwards the value to all listeners.
     * @param rowId The value.
     */
    public void dispatch(int rowId)
    {
        // The flag is set before the listeners run and stays set even if there are none or one
        // throws; only setDispatched clears it.
        m_dispatched = true;

        // Not synchronized, so adding or removing listeners during a dispatch, even from a
        // listener, breaks the iteration.
        for (ChannelRowListener listener : m_listeners)
        {
            listener.onRowChanged(rowId);
        }
    }

    public void addListener(ChannelRowListener listener)
    {
        m_listeners.add(listener);
    }

    public void removeListener(ChannelRowListener listener)
    {
        m_listeners.remove(listener);
    }

    public boolean isDispatched()
    {
        return m_dispatched;
    }

    public void setDispatched(boolean dispatched)
    {
        this.m_dispatched = dispatched;
    }
}
