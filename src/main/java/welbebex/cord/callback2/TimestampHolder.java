package welbebex.cord.callback2;

/**
 * Holds a timestamp, which is -1 until it is set.
 */
public abstract class TimestampHolder
{
    /**
     * -1 marks a timestamp that has not been set yet; any value set later replaces it as is.
     */
    private long m_timestamp = -1L;

    /**
     * Empty by default so subclasses override only what they need; setTimestamp never calls it.
     */
    public void onChanged()
    {
    }

    public long getTimestamp()
    {
        return m_timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        m_timestamp = timestamp;
    }
}
