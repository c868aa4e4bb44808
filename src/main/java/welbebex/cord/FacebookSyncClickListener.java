/*
 * Handles the Facebook sync button. With a host activity and a Facebook login, it sets the sync
 * view's contact source to 1 and slides it in with a FacebookSyncTask to run afterwards. Without a
 * login, it starts the login and sets the selector's sync state to 1.
 */
package welbebex.cord;

import android.view.View;

class FacebookSyncClickListener implements View.OnClickListener {

    final ContactManagementFragment owner;

    FacebookSyncClickListener(ContactManagementFragment parent)

    {

        this.owner = parent;

    }



    @Override
    public void onClick(View v) {

        if (this.owner.activityHost == null)
        {
            return;
        }



        // Either branch reaches the screen-view tracking below.
        if (this.owner.activityHost.isFacebookLoggedIn())
        {

            // A tap while the sync view is sliding in or onscreen starts nothing here, yet it is
            // still tracked.
            if (!this.owner.contactSyncView.isSlidingIn() && !this.owner.contactSyncView.isOnscreen()) {

                this.owner.contactSyncView.setContactSource(1);

                this.owner.contactSyncView.slideIn(new FacebookSyncTask(FacebookSyncClickListener.this));

            }

        }
        else
        {

            this.owner.activityHost.loginToFacebook();

            this.owner.contactSourceSelectorView.setFacebookSyncState(1);
        }

        this.owner.trackScreenView("Facebook Sync");

    }





}
