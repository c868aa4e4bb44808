/*
 * Runs once the Facebook sync view has slid in. It hides the contact source selector, then asks
 * the host activity, if still present, to sync Facebook contacts.
 */
package welbebex.cord;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class FacebookSyncTask extends ResultListener {



    final FacebookSyncClickListener parent;

    FacebookSyncTask(FacebookSyncClickListener p)

    {

        this.parent = p;

    }


    @Override
    public void onComplete() {

        this.parent.owner.contactSourceSelectorView.setVisibility(View.INVISIBLE);

        if (this.parent.owner.activityHost != null)
        {
            this.parent.owner.activityHost.syncFacebookContacts();

        }

    }

}
