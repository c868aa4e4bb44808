package welbebex.cord.base;

/**
 * Gives each instance a sequential ID.
 */
public class IdAssigner
{
    private static int s_counter = 0;

    private int m_id;

    public IdAssigner()
    {
        // Each new instance takes the current counter value and then increments it, so IDs start
        // at 0; the increment is not synchronized.
        m_id = s_counter++;
    }
}
