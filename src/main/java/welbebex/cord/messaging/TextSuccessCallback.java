/*
 * Volley success listener that stores the returned text as the page draft, picks the next step
 * from the archived flag and the recipients, and always notifies the text.
 */
package welbebex.cord.messaging;

import com.android.volley.Response;

class TextSuccessCallback implements Response.Listener {

    final WearMessageSender loader;

    final SyncMessage page;

    TextSuccessCallback(WearMessageSender loader, SyncMessage page) {
        this.loader = loader;
        this.page = page;
    }

    @Override
    public void onResponse(Object result) {
        String text = (String) result;
        page.setDraftText(text);
        if (page.isArchived()) {
            // An archived page without recipients is taken off the queue under queueLock, and then
            // the next message starts.
            if (page.getRecipients() != null) {
                loader.sendMessageRequest(page);
            } else {
                synchronized (loader.queueLock) {
                    loader.messageQueue.remove(page);
                }
                loader.processNext();
            }
        } else {
            loader.setState(0);
        }
        loader.notifyMessageText(text);
    }
}
