package welbebex.cord.ui.contacts;

import welbebex.cord.model.UserData;
import welbebex.cord.account.UserListener;

class UserDataCallback extends UserListener {
    UserDataCallback(ContactPickerFragment f) {
        super();

        this.fragment = f;
    }

    /**
     * faceView may be null, so the loaded user data is dropped rather than causing a crash.
     */
    public void onUserLoaded(UserData user) {
        if(fragment.faceView != null) {
            fragment.faceView.setUserData(user);
        }
    }
    final ContactPickerFragment fragment;
}
