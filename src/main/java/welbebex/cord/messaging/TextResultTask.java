/*
 * ConvertTask counterpart of TextResultRequest with the same result handling: a non-empty string
 * becomes the page body and starts the audio read and upload.
 */
package welbebex.cord.messaging;

import android.text.TextUtils;
import welbebex.cord.util2.ConvertTask;

class TextResultTask extends ConvertTask {

    final WearMessageSender loader;

    final SyncMessage page;

    TextResultTask(WearMessageSender loader, SyncMessage page) {
        this.loader = loader;
        this.page = page;
    }

    protected void handleResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            // The page drops its reference to this task before the body is set and the upload
            // begins.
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
