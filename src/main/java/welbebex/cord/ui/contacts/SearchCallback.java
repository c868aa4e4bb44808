/*
 * Callback that hands the received pattern and token list unchanged to
 * groupsController.addMembers.
 */
package welbebex.cord.ui.contacts;

import java.util.ArrayList;

import welbebex.cord.callback2.ResultListener;

class SearchCallback extends ResultListener {

    final ContactDetailView threadView;

    SearchCallback(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onStringAndList(String pattern, ArrayList<String> tokens) {
        threadView.groupsController.addMembers(pattern, tokens);
    }
}
