/*
 * Works on 16-bit mono audio in two ways: it writes PCM samples into a WAV file with a 44-byte
 * little-endian header, and it shifts pitch with a short-time Fourier transform phase vocoder.
 * processFrame doubles each input sample, then hands the buffer to resample. resample keeps a
 * window of input in a FIFO, transforms it at each step, moves frequency bins up by the scale
 * factor and rebuilds the output by overlap-add. startProcessing stores the recorder's sample rate
 * in a static field that processFrame later reads, sets the processing flag and launches a filter
 * task.
 */
package welbebex.cord.util2;

import android.os.AsyncTask;

import welbebex.cord.audio2.AudioRecorder;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.messaging.SyncMessage;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class AudioProcessor {

    private static RandomAccessFile outputFile;
    /**
     * Set by startProcessing; processFrame uses it for its length cap and as the resample rate, so
     * it stays 0 until startProcessing has run once.
     */
    static int sampleRate;
    public static int FRAME_SIZE = 8192;
    public static double PI = Math.PI;
    /**
     * With FRAME_SIZE 8192, HOP_SIZE is 1024 and overlapFactor is 4, so processFrame uses a
     * 2048-sample window with a step of 512.
     */
    public static int HOP_SIZE = FRAME_SIZE / 8;
    public static int overlapFactor = 8 / 2;
    public static final Object lock = new Object();
    public static boolean processing = false;

    /**
     * Refreshes sampleRate and launches the task while holding the static lock, so two starts
     * cannot interleave those steps. The task runs on AsyncTask's thread pool, outside this lock.
     */
    public static void startProcessing(SyncMessage message, int filterMode) {
        synchronized (lock) {
            sampleRate = AudioRecorder.getSampleRate();
            processing = true;

            AudioFilterTask task = new AudioFilterTask();
            task.filterMode = filterMode;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, message);
        }
    }

    /**
     * RandomAccessFile writes big-endian, so each header number is byte-reversed into the
     * little-endian order WAV uses. totalAudioLen is written as the data size, so it needs to
     * equal rawData's byte length. On IOException the trace is printed and the file may be left
     * partly written.
     */
    static void writeWavFile(String filePath, int totalAudioLen, byte[] rawData) {
        try {
            outputFile = new RandomAccessFile(filePath, "rw");
            outputFile.seek(0);
            outputFile.setLength(0); /* make sure the file is truncated */
            outputFile.writeBytes("RIFF");
            // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the
            // data, so 88200 data bytes give 88236.
            outputFile.writeInt(Integer.reverseBytes(36 + totalAudioLen));
            outputFile.writeBytes("WAVE");
            outputFile.writeBytes("fmt ");
            outputFile.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM
            outputFile.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
            outputFile.writeShort(Short.reverseBytes((short) 1));// Number of channels, 1 for mono, 2 for stereo
            outputFile.writeInt(Integer.reverseBytes(AudioRecorder.getSampleRate())); // Sample rate
            outputFile.writeInt(Integer.reverseBytes(AudioRecorder.getSampleRate() * 1 * 16 / 8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
            outputFile.writeShort(Short.reverseBytes((short) (1 * 16 / 8))); // Block align, NumberOfChannels*BitsPerSample/8
            outputFile.writeShort(Short.reverseBytes((short) 16)); // Bits per sample
            outputFile.writeBytes("data");
            outputFile.writeInt(Integer.reverseBytes(totalAudioLen));
            outputFile.write(rawData);
            outputFile.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins a little-endian byte pair into a signed 16-bit value. b1 is masked with 255 so its
     * sign bit does not spread, and b2 supplies the high byte with its sign. For example, 0x34 and
     * 0x12 give 0x1234 (4660), and -1 with 0 gives 255.
     */
    static short bytesToShort(byte b1, byte b2) {
        return (short) ((int) (b2 << 8) | (int) b1 & 255);
    }

    /**
     * Shifts pitch by scaler while keeping duration. windowSizeIn must be a power of two no larger
     * than FRAME_SIZE, since fft is radix-2 and the work arrays are sized from FRAME_SIZE. All
     * state is allocated per call, so nothing carries over between calls. Each input sample is
     * read before the output at the same index is written, so inAudio and outAudio may be one
     * array.
     */
    static void resample(float scaler, long bufferSize, int windowSizeIn, int oversampling,
                         float sampleRate, float inAudio[], float outAudio[], ResultListener listener) {

        float[] gInFIFO = new float[FRAME_SIZE];
        float[] gOutFIFO = new float[FRAME_SIZE];
        float[] gFFTworksp = new float[2 * FRAME_SIZE];
        float[] gLastPhase = new float[FRAME_SIZE / 2 + 1];
        float[] gSumPhase = new float[FRAME_SIZE / 2 + 1];
        float[] gOutputAccum = new float[2 * FRAME_SIZE];
        float[] gAnaFreq = new float[FRAME_SIZE];
        float[] gAnaMagn = new float[FRAME_SIZE];
        float[] gSynFreq = new float[FRAME_SIZE];
        float[] gSynMagn = new float[FRAME_SIZE];

        long i;
        long k;
        long qpd;
        long inFifoLatency, stepSize, fftFrameSize, fftFrameSize2;

        /* set up some handy variables */
        fftFrameSize = (long) windowSizeIn;
        fftFrameSize2 = fftFrameSize / 2;
        stepSize = fftFrameSize / oversampling;
        double freqPerBin = (double) sampleRate / fftFrameSize;
        double expct = 2.0 * PI * stepSize / fftFrameSize;
        inFifoLatency = fftFrameSize - stepSize;
        long gRover = 0;
        // The rover starts at inFifoLatency, so the first frame is processed after stepSize new
        // samples; with a 2048 window and oversampling 4, that is after 512.
        if (gRover == 0) gRover = inFifoLatency;

        /* initialize the working arrays */
        if (gRover == 0) {
            Arrays.fill(gInFIFO, 0f);
            Arrays.fill(gOutFIFO, 0f);
            Arrays.fill(gFFTworksp, 0f);
            Arrays.fill(gLastPhase, 0f);
            Arrays.fill(gSumPhase, 0f);
            Arrays.fill(gOutputAccum, 0f);
            Arrays.fill(gAnaFreq, 0f);
            Arrays.fill(gAnaMagn, 0f);
        }

        /* main processing loop */
        for (i = 0; i < bufferSize; i++) {

            /* As long as we have not yet collected enough data just read in */
            gInFIFO[(int) gRover] = inAudio[(int) i];
            // gRover - inFifoLatency runs from 0 to stepSize - 1 and reads what the last frame
            // copied into gOutFIFO. Before any frame has run, it reads the zero-initialized array.
            outAudio[(int) i] = gOutFIFO[(int) (gRover - inFifoLatency)];
            gRover++;

            /* now we have enough data for processing */
            if (gRover >= fftFrameSize) {
                gRover = (int) inFifoLatency;

                /* do windowing and re,im interleave */
                for (k = 0; k < fftFrameSize; k++) {
                    double window = -.5 * Math.cos(2.0 * PI * k / fftFrameSize) + .5;
                    gFFTworksp[(int) (2 * k)] = (float) (gInFIFO[(int) k] * window);
                    gFFTworksp[(int) (2 * k + 1)] = 0.0f;
                }


                /* ***************** ANALYSIS ******************* */

                /* do transform */
                fft(gFFTworksp, fftFrameSize, -1);

                /* this is the analysis step */
                for (k = 0; k <= fftFrameSize2; k++) {

                    /* de-interlace FFT buffer */
                    double real = gFFTworksp[(int) (2 * k)];
                    double imag = gFFTworksp[(int) (2 * k + 1)];

                    /* now compute magnitude and true frequency */
                    double magn = 2d * Math.sqrt(real * real + imag * imag);
                    double phase = Math.atan2(imag, real);

                    /* compute phase difference */
                    double tmp = phase - gLastPhase[(int) k];
                    gLastPhase[(int) k] = (float) phase;

                    /* subtract expected phase difference */
                    tmp -= (double) k * expct;

                    /* map delta phase into +/- Pi interval */
                    qpd = (int) (tmp / PI);
                    if (qpd >= 0) qpd += qpd & 1;
                    else qpd -= qpd & 1;
                    tmp -= PI * (double) qpd;

                    /* get deviation from bin frequency from the oversampling factor */
                    tmp = (float) (oversampling * tmp) / (2.0 * PI);

                    /* compute the true frequency estimate for the k-th FFT bin */
                    tmp = (float) k * freqPerBin + tmp * freqPerBin;

                    /* store magnitude and true frequency in analysis arrays */
                    gAnaMagn[(int) k] = (float) magn;
                    gAnaFreq[(int) k] = (float) tmp;

                }

                Arrays.fill(gSynMagn, 0, (int) fftFrameSize, 0.0f);
                Arrays.fill(gSynFreq, 0, (int) fftFrameSize, 0.0f);

                /* ***************** PROCESSING ******************* */
                /* this does the actual pitch shifting */
                for (k = 0; k <= fftFrameSize2; k++) {
                    // Moves bin k to floor(k * scaler), so bin 10 goes to 18 at 1.85, and scales
                    // its frequency by the same factor. Targets above fftFrameSize2 are dropped;
                    // if two bins land on one index, their magnitudes add and the later frequency
                    // wins.
                    long index = (int) (k * scaler);
                    if (index <= fftFrameSize2) {
                        gSynMagn[(int) index] += gAnaMagn[(int) k];
                        gSynFreq[(int) index] = gAnaFreq[(int) k] * scaler;
                    }
                }

                /* ***************** SYNTHESIS ******************* */
                /* this is the synthesis step */
                for (k = 0; k <= fftFrameSize2; k++) {

                    /* get magnitude and true frequency from synthesis arrays */
                    double magn = gSynMagn[(int) k];
                    double tmp = gSynFreq[(int) k];

                    /* subtract bin mid frequency */
                    tmp -= (double) k * freqPerBin;

                    /* get bin deviation from freq deviation */
                    tmp /= freqPerBin;

                    /* take oversampling factor into account */
                    tmp = 2.0 * PI * tmp / oversampling;

                    /* add the overlap phase advance back in */
                    tmp += (double) k * expct;

                    /* accumulate delta phase to get bin phase */
                    gSumPhase[(int) k] += tmp;
                    double phase = gSumPhase[(int) k];

                    /* get real and imag part and re-interleave */
                    gFFTworksp[(int) (2 * k)] = (float) (magn * Math.cos(phase));
                    gFFTworksp[(int) (2 * k + 1)] = (float) (magn * Math.sin(phase));
                }

                /* zero negative frequencies */
                for (k = fftFrameSize + 2; k < 2 * fftFrameSize; k++)
                    gFFTworksp[(int) k] = 0.0f;

                /* do inverse transform */
                fft(gFFTworksp, fftFrameSize, 1);

                /* do windowing and add to output accumulator */
                for (k = 0; k < fftFrameSize; k++) {
                    double window = -.5 * Math.cos(2.0 * PI * k / fftFrameSize) + .5;
                    gOutputAccum[(int) k] += 2.0 * window * gFFTworksp[(int) (2 * k)] / (fftFrameSize2 * oversampling);
                }
                for (k = 0; k < stepSize; k++) gOutFIFO[(int) k] = gOutputAccum[(int) k];

                /* shift accumulator */
                for (k = 0; k < fftFrameSize; k++) {
                    gOutputAccum[(int) k] = gOutputAccum[(int) (k + stepSize)];
                }

                /* move input FIFO */
                for (k = 0; k < inFifoLatency; k++) gInFIFO[(int) k] = gInFIFO[(int) (k + stepSize)];
            }

            // Reports progress every 10,000 samples as i / (bufferSize - 1) scaled by 0.85, so
            // this stage reports at most 0.85. For example, i = 50,000 of 100,001 samples gives
            // 0.425.
            if (listener != null && i % 10_000 == 0) {
                float total = (float) bufferSize - 1.0f;
                float ratio = i / total;
                listener.onFloat(ratio * 0.85f);
            }
        }
    }

    /**
     * In-place radix-2 FFT over fftFrameSize complex values, stored as interleaved real and
     * imaginary floats (2 * fftFrameSize entries). Sign -1 is used for analysis and +1 for the
     * inverse, and neither direction scales the result, so resample divides its output.
     */
    private static void fft(float[] fftBuffer, long fftFrameSize, long sign) {
        long i, j, n;
        double temp;

        n = fftFrameSize << 1;

        /* bit-reversal reordering of the interleaved complex values */
        long bitm;
        // j is built as the bit-reversed position of pair index i. Swapping only when i < j moves
        // each pair once; the first and last pairs map to themselves, so the loop skips them.
        for (i = 2; i < n - 2; i += 2) {
            for (bitm = 2, j = 0; bitm < n; bitm <<= 1) {
                if ((i & bitm) != 0) j++;
                j <<= 1;
            }
            if (i < j) {
                temp = fftBuffer[(int) i];
                fftBuffer[(int) i] = fftBuffer[(int) j];
                fftBuffer[(int) j] = (float) temp;
                temp = fftBuffer[(int) i + 1];
                fftBuffer[(int) i + 1] = fftBuffer[(int) j + 1];
                fftBuffer[(int) j + 1] = (float) temp;
            }
        }

        /* butterfly passes, one per power of two */
        long le = 2;
        // One pass per power of two, with log2(fftFrameSize) rounded, so 2048 takes 11 passes. le
        // is the span in floats of the butterflies being merged, le2 is half of it, and arg is the
        // twiddle step PI / (le2 / 2); the first pass has le 4, le2 2 and arg PI.
        for (long fftPow = 0; fftPow < (long) (Math.log(fftFrameSize) / Math.log(2) + .5); fftPow++) {
            le <<= 1;
            long le2 = le >> 1;
            float arg = (float) (PI / (le2 >> 1));
            float wr = (float) Math.cos(arg);
            float wi = (float) (Math.sin(arg) * sign);
            float ur = 1.0f;
            float ui = 0.0f;
            for (j = 0; j < le2; j += 2) {
                int p1r = (int) j;
                int p1i = p1r + 1;
                int p2r = (int) (p1r + le2);
                int p2i = p2r + 1;
                for (i = j; i < n; i += le) {
                    float tr = fftBuffer[p2r] * ur - fftBuffer[p2i] * ui;
                    float ti = fftBuffer[p2r] * ui + fftBuffer[p2i] * ur;
                    fftBuffer[p2r] = fftBuffer[p1r] - tr;
                    fftBuffer[p2i] = fftBuffer[p1i] - ti;
                    fftBuffer[p1r] = tr + fftBuffer[p1r];
                    fftBuffer[p1i] += ti;
                    p1r += le;
                    p1i += le;
                    p2r += le;
                    p2i += le;
                }
                float nextUr = ur * wr - ui * wi;
                ui = ur * wi + ui * wr;
                ur = nextUr;
            }
        }
    }

    /**
     * Doubles each input sample into two adjacent output slots, capped at sampleRate * 6 inputs
     * (limit / 2); at 44100 Hz that is 264,600 inputs filling 529,200 slots. outAudioRaw must hold
     * twice the copied count. The whole output array is then pitch-shifted in place by 1.85, with
     * a 2048 window and oversampling 4.
     */
    static void processFrame(float[] inAudioRaw, float[] outAudioRaw, int outLen, ResultListener listener) {
        int limit = sampleRate * 12;
        int i;
        for (i = 0; i < Math.min(inAudioRaw.length, limit / 2); i++) {
            float sample = inAudioRaw[i];
            outAudioRaw[(2 * i) + 1] = sample;
            outAudioRaw[(2 * i)] = sample;
        }
        // When room remains past the copied pairs, only the last slot is set, from input index
        // length / 2 + 1; the slots in between keep their values.
        if (i * 2 + 1 < outLen) {
            outAudioRaw[outLen - 1] = inAudioRaw[(inAudioRaw.length / 2) + 1];
        }
        AudioProcessor.resample(1.85f, outAudioRaw.length, HOP_SIZE * 2, overlapFactor, sampleRate, outAudioRaw, outAudioRaw, listener);
    }

    public static boolean isProcessing() {
        return AudioProcessor.processing;
    }
}
