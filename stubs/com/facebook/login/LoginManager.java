// Stand-in for the Facebook SDK's LoginManager, written for this project: a login succeeds at once with StandInFacebookAccount's token (else is cancelled) and is answered, on the main looper, to the callback registered last.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.StandInFacebookAccount;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    /**
     * The registration of the screen that registered last (the one on top). The SDK would answer
     * the callback of the CallbackManager the login's activity result reaches; the stand-in starts
     * no Facebook activity, so it answers this one directly.
     */
    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Called by LoginButton's click: onSuccess with the handed account's token, or onCancel without one. */
    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken accessToken = StandInFacebookAccount.logIn(permissions);
                FacebookCallback<LoginResult> target;
                synchronized (LoginManager.this) {
                    target = callback;
                }
                if (target == null) {
                    return;
                }
                if (accessToken != null) {
                    target.onSuccess(new LoginResult(accessToken));
                } else {
                    target.onCancel();
                }
            }
        });
    }
}
