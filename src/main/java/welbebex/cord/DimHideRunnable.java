/*
 * Posted by DialerFragment.hideDim to the mic frame's queue; when it runs, it hides the mic
 * frame's footer. It reads the fragment's micFrameLayout at run time, not at the time it was
 * posted.
 */
package welbebex.cord;

class DimHideRunnable implements Runnable {

    /* Member Variables
     ******************************************************************************************/

    final DialerFragment fragment;

    /* Constructors
     ******************************************************************************************/

    DimHideRunnable(DialerFragment fragment) {
        this.fragment = fragment;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void run() {
        fragment.micFrameLayout.setFooterVisible(false);
    }
}
