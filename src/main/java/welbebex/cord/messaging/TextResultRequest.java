/*
 * AsyncEncoder subclass built from a key and message JSON. Its string result becomes the page
 * body, and then the page's audio file is read and uploaded through the sender.
 */
package welbebex.cord.messaging;

import android.text.TextUtils;
import welbebex.cord.util2.AsyncEncoder;

class TextResultRequest extends AsyncEncoder {

    final WearMessageSender loader;

    final SyncMessage page;

    TextResultRequest(final WearMessageSender loader, String key, String messageJson,
            SyncMessage page) {
        super(key, messageJson);
        this.loader = loader;
        this.page = page;
    }

    protected void handleResult(String result) {
        // TextUtils.isEmpty treats null as empty, so a null or empty result leaves the page and
        // its download task untouched.
        if (!TextUtils.isEmpty(result)) {
            page.setDownloadTask(null);
            page.setBody(result);
            WearMessageSender.forwardUploadAudioFile(loader, page,
                    WearMessageSender.forwardReadAudioFile(loader, page, true));
        }
    }

    @Override
    protected void onPostExecute(String body) {
        handleResult(body);
    }
}
