/*
 * Runs one audio filter on a background thread. filterClip reads 16-bit samples from the WAV path
 * held in the message's subject, skipping the 44-byte header. It then resamples or processes them
 * through AudioProcessor, clamps them, writes a new WAV file and records that output on the
 * message. All of this happens while holding AudioProcessor.lock, so it never overlaps other
 * holders of that lock. Progress flows through publishProgress to the dialer pad controller, which
 * on completion receives the message while AudioProcessor.processing is cleared.
 */
package welbebex.cord.util2;

import android.os.AsyncTask;
import android.util.Log;

import welbebex.cord.CordApplication;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.SyncMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

class AudioFilterTask extends AsyncTask<SyncMessage,Float,SyncMessage> {
    long startTime;
    DialerPadManager controller;
    int filterMode;
    AudioFilterTask() {
        // The controller is looked up by key from the application and cast. It receives the
        // progress and completion notifications.
        controller = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    }
    protected SyncMessage doInBackground(SyncMessage... params) {
        return filterClip(params);
    }

    @Override
    protected void onPostExecute(SyncMessage result) {
        finishFilter(result);
    }

    @Override
    protected void onProgressUpdate(Float... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPreExecute() {
        controller.notifyPageTransitionEnd();
        // The start time is taken on the UI thread before the background work, so that
        // finishFilter can log the total filter time.
        startTime = System.currentTimeMillis();
    }

    // lets the progress listeners publish through this task
    void reportProgress(float progress) {
        publishProgress(progress);
    }

    protected SyncMessage filterClip(SyncMessage[] params) {
        SyncMessage msg = null;
        synchronized (AudioProcessor.lock) {
            msg = params[0];
            // getSyncState holds the sample count here, and it sizes the input buffer.
            int numSamples = msg.getSyncState();
            float[] input = new float[numSamples];
            FileInputStream fis = null;
            try {
                File file = new File(msg.getSubject());
                fis = new FileInputStream(file);
                boolean rd = true;
                int audioReadIndex = 0;
                int bufferSize = 2000;
                byte[] buffer = new byte[bufferSize];

                boolean skippedHeader = false;
                publishProgress(0.05f); // header skip
                while (rd) {
                    if (!skippedHeader) {
                        // The 44-byte header is skipped once. If skip returns fewer bytes, it is
                        // tried again on the next pass of the loop.
                        if (fis.skip(44) == 44) { // skip the header for real playback
                            skippedHeader = true;
                        }
                    }
                    int numRead = fis.read(buffer, 0, bufferSize);
                    // At end of stream read returns -1, so the conversion loop below runs zero
                    // times.
                    if (numRead == -1) {
                        rd = false;
                    }
                    // convert bytes to shorts here
                    for (int i = 0; i < numRead; i = i + 2) {
                        short t1 = AudioProcessor.bytesToShort(buffer[i], buffer[i + 1]);
                        // Dividing by 32768 maps a short into [-1, 1).
                        float v = t1 / 32768.0f;
                        // audioReadIndex counts bytes, so halving it gives the sample offset.
                        // After one full 2000-byte chunk, the next chunk's first sample goes to
                        // input[1000].
                        input[audioReadIndex / 2 + i / 2] = v;
                    }
                    if (rd) {
                        audioReadIndex += numRead;
                    }
                }
                publishProgress(0.1f); // read bytes from file complete
                // The output buffer uses two bytes per 16-bit sample.
                int shortsLength = 2*numSamples;
                float[] out = null;
                // Modes 1 and 2 resample to the same length, at rates 0.75 and 1.5. Any other mode
                // goes through processFrame.
                if (filterMode == 1 || filterMode == 2) {
                    float rate = 1.5f;
                    if (filterMode == 1) {
                        rate = 0.75f;
                    }
                    out = new float[numSamples];
                    AudioProcessor.resample(rate, numSamples, AudioProcessor.HOP_SIZE, AudioProcessor.overlapFactor,
                            AudioProcessor.sampleRate, input, out, new ScaleProgressListener(this));
                } else {
                    // Processed output may be up to twice the input length, capped at twelve
                    // seconds of samples.
                    int outNumSamples = input.length * 2;
                    int maxOutputLength = AudioProcessor.sampleRate * 12;
                    outNumSamples = Math.min(outNumSamples, maxOutputLength);
                    out = new float[outNumSamples];
                    AudioProcessor.processFrame(input, out, numSamples, new ResampleProgressListener(this));

                    // The duration is stored in milliseconds. For example, 88200 samples at a rate
                    // of 44100 give 2.0 s, saved as 2000.
                    float duration = outNumSamples / (1f*AudioProcessor.sampleRate);
                    msg.setLastSyncTime((long)(duration*1000));
                    shortsLength = 2*outNumSamples;
                    numSamples = outNumSamples;
                }

                ByteBuffer b = ByteBuffer.allocate(shortsLength);
                float scale = 0.9f;
                for (int i = 0; i < numSamples;i++ ) {
                    float mult = 1;
                    if (out[i] < 0)mult=-1;

                    // The magnitude is clamped to 0.9 while keeping the sign. For example, 1.2
                    // becomes 0.9, then 29491.2, which is cast to 29491.
                    float c = mult*Math.min(Math.abs(out[i]), scale);
                    float s = c*32768f;
                    short x = (short)s;
                    // ByteBuffer writes big-endian, so reversing the bytes stores each sample
                    // little-endian, as WAV data expects.
                    b.putShort(Short.reverseBytes(x));

                    // Every 10000 samples, progress is mapped into the last 5%. A sample halfway
                    // through reports 0.975.
                    if (i % 10000 == 0) {
                        float progress = (i / (numSamples-1f));
                        progress = .95f + progress * .05f;
                        publishProgress(progress);
                    }
                }
                String outputPath = msg.getSubject();
                // Modes 1 to 3 write to a suffixed copy of the input name. Any other mode writes
                // back to the input path.
                switch (filterMode) {
                    case 1:
                        outputPath = msg.getSubject().replace(".wav", "_f_low.wav");

                        break;
                    case 2:
                        outputPath = msg.getSubject().replace(".wav", "_f_high.wav");
                        break;
                    case 3:
                        outputPath = msg.getSubject().replace(".wav", "_f_drunk.wav");
                        break;
                    default:
                        break;
                }
                AudioProcessor.writeWavFile(outputPath, shortsLength, b.array());
                msg.setThumbnail(outputPath, filterMode);
                publishProgress(1f); // done.
                // The success path returns here, so setSequence(0) below only runs after a file
                // error.
                return msg;
            }
            catch (FileNotFoundException fe) {
                fe.printStackTrace();
            }
            catch (IOException io) {
                io.printStackTrace();
            }
            finally {
                // The stream is closed on both success and failure.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ce) {
                        ce.printStackTrace();
                    }
                }
            }
            // Marks the message after a failed read or write, before it is returned.
            msg.setSequence(0);
        }
        return msg;
    }

    protected void updateProgress(Float... progress) {
        // Only the first published value is forwarded.
        controller.notifyScaleChanged(progress[0]);
    }

    protected void finishFilter(SyncMessage result) {
        float t = (System.currentTimeMillis() - startTime)/1000f;
        if (CordApplication.hockeyEnabled) {
            Log.d("transs", "  --> filter operation took "+t+" seconds.");
        }
        if (controller != null) {
            controller.notifyContactReloaded(result);
        }
        // Clears the shared processing flag on the UI thread, after the controller has been given
        // the result.
        AudioProcessor.processing = false;
    }
}
