/*
 * Volley success callback that discards the response and never reads its owner; nothing changes
 * when the request succeeds.
 */
package welbebex.cord.account;

import com.android.volley.Response;

/**
 * Silently ignored completion listener
 */
class IgnoredSuccessListener implements Response.Listener {
    final CurrentUserController owner;

    IgnoredSuccessListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        // NO OP
    }
}
