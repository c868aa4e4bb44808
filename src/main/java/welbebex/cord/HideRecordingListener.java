/*
 * Third listener that showForwardContactSheet gives the contact picker. On completion it makes the
 * recording mic view and the recording dim invisible. INVISIBLE keeps their layout space, and
 * ContactsSelectionListener and DismissListener later set the mic view back to VISIBLE.
 */
package welbebex.cord;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class HideRecordingListener extends ResultListener {

    /* Member Variables
     ******************************************************************************************/

    final DialerFragment fragment;

    /* Constructors
     ******************************************************************************************/

    HideRecordingListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onComplete() {
        fragment.getRecordingMicView().setVisibility(View.INVISIBLE);
        fragment.getRecordingDim().setVisibility(View.INVISIBLE);
    }
}
