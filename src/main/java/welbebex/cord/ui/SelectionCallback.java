/*
 * Toggles a contact in ContactSearchView's selection when its details arrive. A token already in
 * selectedNames or selectedNumbers is removed from that list along with its token. Any other token
 * is added to the list that isName picks and its token is updated. The continue state is refreshed
 * in every case.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;

class SelectionCallback extends ResultListener {
    final ContactSearchView owner;

    SelectionCallback(ContactSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void onDetails(String token, String name, String detail, String subTitle, int color) {
        int id = owner.selectedNames.indexOf(token);
        if (id != -1) {
            owner.selectedNames.remove(id);
            owner.removeToken(token, detail);
        } else if (owner.isName(token)) {
            owner.selectedNames.add(token);
            owner.updateToken(token, name, detail, subTitle, color);
        } else {
            id = owner.selectedNumbers.indexOf(token);
            if (id != -1) {
                owner.selectedNumbers.remove(id);
                owner.removeToken(token, detail);
            } else {
                owner.selectedNumbers.add(token);
                owner.updateToken(token, name, detail, subTitle, color);
            }
        }
        owner.updateContinueState();
    }
}
