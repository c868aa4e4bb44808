/*
 * Runs convertWavToAac in the background and passes itself as the conversion state; strings[0] is
 * the WAV path and strings[1] the output path.
 */
package welbebex.cord.util2;

import android.os.AsyncTask;

public class ConvertTask extends AsyncTask<String, Integer, String> implements ConversionState {

    private boolean headerWritten = false;
    private final Object lock = new Object();

    @Override
    protected String doInBackground(String... strings) {
        return convertInBackground(strings);
    }

    @Override
    protected void onCancelled(String result) {
        onConvertCancelled(result);
    }

    protected String convertInBackground(String... strings) {
        // The lock is held for the whole conversion, so calls to isCancelled2 and the header flag
        // from other threads block until it ends, while the converter's own calls re-enter it.
        synchronized (lock) {
            return AacConverter.convertWavToAac(strings[0], strings[1], this);
        }
    }

    protected void onConvertCancelled(String result) {
    }

    @Override
    public boolean isCancelled2() {
        synchronized (lock) {
            return this.isCancelled();
        }
    }

    @Override
    public boolean isHeaderWritten() {
        synchronized (lock) {
            return headerWritten;
        }
    }

    @Override
    public void setHeaderWritten(boolean headerWritten) {
        synchronized (lock) {
            this.headerWritten = headerWritten;
        }
    }
}
