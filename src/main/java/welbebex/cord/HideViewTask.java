/*
 * Completion callback for the add-by-username view's show call. It makes the contact source
 * selector invisible, which hides it while keeping its layout space.
 */
package welbebex.cord;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class HideViewTask extends ResultListener {


    final AddByUsernameClickListener parent;

    HideViewTask(AddByUsernameClickListener p)

    {

        this.parent = p;

    }


    @Override
    public void onComplete() {

        this.parent.owner.contactSourceSelectorView.setVisibility(View.INVISIBLE);

    }



}
