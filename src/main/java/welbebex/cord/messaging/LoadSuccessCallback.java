/*
 * Volley success listener that sets the page's upload state to 2, picks a follow-up send, and
 * forwards the page as ready in every branch.
 */
package welbebex.cord.messaging;

import com.android.volley.Response;

class LoadSuccessCallback implements Response.Listener {

    final WearMessageSender loader;

    final SyncMessage page;

    LoadSuccessCallback(WearMessageSender loader, SyncMessage page) {
        this.loader = loader;
        this.page = page;
    }

    @Override
    public void onResponse(Object response) {
        page.setUploadState(2);
        // The starred flag wins over recipients, and a page with neither leaves the sender at
        // state 0.
        if (page.isStarred()) {
            loader.sendMessageLink(page);
        } else if (page.getRecipients() != null && !page.getRecipients().isEmpty()) {
            loader.sendMessageRequest(page);
        } else {
            loader.setState(0);
        }
        WearMessageSender.forwardMessageReady(loader, page);
    }
}
