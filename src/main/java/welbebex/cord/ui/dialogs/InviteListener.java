package welbebex.cord.ui.dialogs;

public abstract class InviteListener {
    /**
     * Both methods do nothing by default, so a subclass overrides only what it needs.
     */
    public void onResult(int resultCode, int result) {
        //Override if you want to do anything after the user has decided how to resolve invite dialog
    }

    public void onFinished() {
        // Override if you want to do anything when they finish completely
    }
}
