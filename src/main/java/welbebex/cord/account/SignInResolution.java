package welbebex.cord.account;

import android.content.IntentSender;

import welbebex.cord.callback2.ResultListener;

/**
 * Pairs an intent sender with the callback that belongs to it.
 */
public class SignInResolution {

    /**
     * Both fields are public and can be changed.
     */
    public IntentSender intentSender;
    public ResultListener result;

    public SignInResolution(IntentSender intentSender, ResultListener result) {
        this.intentSender = intentSender;
        this.result = result;
    }
}
