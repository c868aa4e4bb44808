package welbebex.cord.ui.contacts;

import android.text.TextUtils;

import welbebex.cord.callback2.ResultListener;

/**
 * Records a token committed in the input field, taking its position from the last occurrence of
 * its text.
 */
class MentionCallback extends ResultListener {
    final InviteFriendsView view;

    MentionCallback(InviteFriendsView view) {
        this.view = view;
    }

    @Override
    public void onUiItem(ReplacementToken token) {
        if (token != null && !TextUtils.isEmpty(token.text)) {
            int start = view.inputField.getText().toString().lastIndexOf(token.text);
            int end = start + token.text.length();
            // Keyed by the text without spaces or commas, so repeated commits of one contact
            // update a single entry.
            String key = token.text.trim().replaceAll(",", "");
            if (view.selectedContacts.containsKey(key)) {
                view.selectedContacts.get(key).text = token.text;
                view.selectedContacts.get(key).start = start;
                view.selectedContacts.get(key).end = end;
            } else {
                token.start = start;
                token.end = end;
                view.selectedContacts.put(key, token);
            }
            view.friendsAdapter.notifyDataSetChanged();
        }
    }
}
