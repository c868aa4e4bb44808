package welbebex.cord;

/**
 * Counterpart of DimHideRunnable, posted by DialerFragment.showDim: it makes the mic frame's
 * footer visible, using the micFrameLayout the fragment holds when the post runs.
 */
class DimShowRunnable implements Runnable {

    /* Member Variables
     ******************************************************************************************/

    final DialerFragment fragment;

    /* Constructors
     ******************************************************************************************/

    DimShowRunnable(DialerFragment fragment) {
        this.fragment = fragment;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void run() {
        fragment.micFrameLayout.setFooterVisible(true);
    }
}
