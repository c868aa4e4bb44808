/*
 * Bridges the invite-contacts dialog back to the sign-up screen. Each result updates the
 * fragment's progress. Finishing turns off the contact-sync preference and opens the system share
 * sheet with an invite text. It reaches the activity through the ContactsSyncListener that created
 * it.
 */
package welbebex.cord.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import welbebex.cord.R;
import welbebex.cord.ui.dialogs.InviteListener;

class InviteDialogListener extends InviteListener{

    final ContactsSyncListener contactsListener;

    InviteDialogListener(ContactsSyncListener contactsSyncListener) {
        contactsListener = contactsSyncListener;
    }

    @Override
    public void onResult(int type, int resultCode) {
        // type and resultCode are forwarded unchanged.
        contactsListener.activity.signupFragment.updateProgress(type, resultCode);
    }

    @Override
    public void onFinished() {
        SharedPreferences.Editor editor = contactsListener.activity.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE).edit();
        // Stores false under the sync-contacts key in the same private preferences file that
        // UserColorListener writes to; apply saves in the background.
        editor.putBoolean("welbebex.co.sharedprefs.KEY_SYNC_CONTACTS", false)
                .apply();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The format string receives the current user's key and a link as its two arguments, so
        // getCurrentUser must return a non-null user here.
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(contactsListener.activity.getResources()
                .getString(R.string.text_invite_message_body),
                contactsListener.activity.sessionTracker.getCurrentUser().getUserKey(),
                "http://app.example"));
        sendIntent.setType("text/plain");
        contactsListener.activity.startActivity(sendIntent);
    }
}
