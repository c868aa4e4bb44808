/*
 * Runs as an Android AsyncTask that writes one byte array to a file path on the background thread,
 * then passes that path to AacConverter.convertWavToAac and returns the string it gives back. The
 * task passes itself to the converter as a ConversionState. Its cancellation check and its boolean
 * flag are read and written under the same lock that writeFile holds for the whole write and
 * conversion.
 */
package welbebex.cord.util2;

import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AsyncEncoder extends AsyncTask<byte[], Void, String> implements ConversionState {
    private String filePath;
    private String result;
    private boolean stopped = false;
    private final Object lock = new Object();

    /**
     * Defines work to perform on the background thread.
     */
    @Override
    protected String doInBackground(byte[]... body) {
        return writeFile(body);
    }

    @Override
    protected void onCancelled(String s){
        // AsyncTask calls this on the UI thread instead of onPostExecute when the task was
        // cancelled; it only forwards to the overridable hook.
        onSaveCancelled(s);
    }

    public AsyncEncoder(String filePath, String result){
        this.filePath = filePath;
        this.result = result;
    }

    protected String writeFile(byte[]... body){
        synchronized (lock){
            // Only the first array is used; any further arguments are ignored.
            byte[] mixedAudioBody = body[0];
            try {
                File outFile = new File(filePath);
                if(outFile.exists()) outFile.delete();
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(filePath));
                bufferedOutputStream.write(mixedAudioBody);

                bufferedOutputStream.flush();
                bufferedOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();


            }
            //converts the written file; the converter's return value becomes the result
            result = AacConverter.convertWavToAac(filePath, result, this);
            return result;
        }

    }

    /**Called when the task is cancelled; does nothing by default.*/
    protected void onSaveCancelled(String s) {
    }

    @Override
    public boolean isCancelled2(){
        // Java locks are reentrant, so the converter can call this from inside writeFile; a call
        // from another thread waits until writeFile has returned.
        synchronized (lock){
            return isCancelled();
        }
    }

    @Override
    public boolean isHeaderWritten() {
        synchronized (lock){
            return stopped;
        }

    }

    /* (non-Javadoc)
     * @see welbebex.cord.util2.ConversionState#setHeaderWritten(boolean)
     */
    @Override
    public void setHeaderWritten(boolean stopped) {
        synchronized (lock){
            this.stopped=stopped;
        }
    }
}
