/*
 * Records 16-bit mono microphone PCM into a rotating set of WAV files and reports progress to an
 * AudioRecorderController. startRecording builds an AudioRecord with a two-stage position marker
 * and starts a thread that runs readAudio. That loop writes each buffer, dispatches a scaled
 * amplitude and, once recording is cleared, finalizes or discards the file. stopRecording clears
 * recording under lock to end the loop, and ready stays false from the start until the file is
 * handled. The sample rate and byte limits are static, so every instance shares them.
 */
package welbebex.cord.audio2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import welbebex.cord.CordApplication;
import welbebex.cord.messaging.SyncMessage;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioRecorder{
    /**
     * Cap on data bytes per file: 12 seconds of 16-bit samples, recomputed by detectSampleRate for
     * the chosen rate.
     */
    private static int maxFileSize = 1058400;
    private static int sampleRate = 44100;
    /**
     * Files with fewer data bytes than this are discarded; it is 0.4 seconds of 16-bit audio and
     * is recomputed like maxFileSize.
     */
    private static long minFileBytes = 35280;
    /**
     * Samples between scaled amplitude updates; at 44100 Hz this is about 12.5 ms, though it is
     * only checked once per buffer read.
     */
    static int updateInterval = 551;

    private RandomAccessFile outputFile;
    private AudioRecord audioRecord = null;
    private Thread recordThread= null;
    private boolean recording = false;
    /**
     * Read by readAudio after its loop to choose between finalizing and discarding the file;
     * stopRecording overwrites it.
     */
    boolean saveRecording = false;
    /**
     * False from startRecording until readAudio has handled its file; the controller refuses new
     * starts meanwhile.
     */
    private boolean ready = true;
    boolean markerReached = false;
    private double rmsLevel = 0;
    private int fileIndex = 0;
    private int fileCount;
    private int bytesWritten = 0;
    private int halfBufferSize = 0;
    private int samplesSinceUpdate = 0;
    int bufferSize = 2048;

    AudioRecorderController listener;
    Handler handler;

    private String directory = null;

    /**
     * Guards recording, ready and the joint save-and-stop update, which pass between the record
     * thread and its callers.
     */
    private final Object lock = new Object();

    private Runnable stopCheckTask;

    //start values for dB level of recording.
    //if we get values higher/lower this is updated
    //used to normalize the amplitude levels.
    private double minDb = 60;
    private double maxDb = 90;

    /**
     * 0 picks the primary dispatch calls and 1 the alternate ones; any other value matches no
     * case, so no complete, stopped or marker event is sent.
     */
    int mode = 0;

    /**
     * The Handler binds to the constructing thread's looper, where stop checks and marker events
     * are later posted. Below API 18 no probing is done: 22050 Hz is used while the byte limits
     * keep their static values.
     */
    public AudioRecorder(String directory, AudioRecorderController listener){
        this.listener = listener;
        handler = new Handler();
        this.directory = directory;
        if(Build.VERSION.SDK_INT >= 18) {
            detectSampleRate();
        }else{
            sampleRate = 22050;
        }
    }

    /**
     * Probes 44100 Hz, then 22050 Hz, and keeps the first rate that has a positive minimum buffer
     * and a test AudioRecord that initializes; the probe is released at once. Example: at 22050
     * Hz, minFileBytes becomes 17640 and maxFileSize 529200. If neither rate works, sampleRate is
     * unchanged.
     */
    public void detectSampleRate(){
        int[] sampleRates = {44100, 22050};
        for(int r : sampleRates){
            int bufferSize = AudioRecord.getMinBufferSize(r, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if(bufferSize > 0){
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, r, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                if(audioRecord.getState() == AudioRecord.STATE_INITIALIZED){
                    Log.d("AudioRecorder", "audioRecorder state initialized rate: "+r);
                    sampleRate = r;
                    minFileBytes = (long)(sampleRate * 2 * 0.4f);
                    maxFileSize = sampleRate * 2 * 12;
                    audioRecord.release();
                    audioRecord = null;
                    return;
                }else{
                    Log.d("AudioRecorder", "audioRecorder state not initialized rate: "+r+" valid: "+sampleRate);
                    audioRecord.release();
                    audioRecord = null;
                }
            }
        }
    }

    /**
     * The flags are set before any check, so each failure path can put recording back to false and
     * ready back to true.
     */
    public void startRecording(final long startTime, final int mode){
        this.mode = mode;
        saveRecording = true;
        setReady(false);
        setRecording(true);
        markerReached = false;

        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // A bad size is only logged; construction goes on and relies on the exception and state
        // checks below.
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE){
            Log.e("Recorderz", "invalid buffer size!");
            if(!CordApplication.hockeyEnabled){
                com.crashlytics.android.Crashlytics.log("buffersize is invalid! samplerate: "+sampleRate);
            }
        }
        halfBufferSize = bufferSize / 2;
        samplesSinceUpdate = 0;
        try{
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }catch(IllegalArgumentException e){
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
            setRecording(false);
            setReady(true);
            return;
        }

        if(audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED){
            Log.e("Recorder", "recorder unusable!");
            if(!CordApplication.hockeyEnabled){
                com.crashlytics.android.Crashlytics.log("recorder unusable! buffsize: "+bufferSize);
                com.crashlytics.android.Crashlytics.logException(new Exception("Audio recorder unusable after creation! bufferSize: "+bufferSize));
            }
            setRecording(false);
            setReady(true);
            return;
        }

        try{
            //the first marker fires right after recording starts
            audioRecord.setNotificationMarkerPosition(1);
        }catch(IllegalStateException e){
            Log.e("AudioRecord", "Illegalstateexception when trying to record, bailing...");
            if(!CordApplication.hockeyEnabled){
                com.crashlytics.android.Crashlytics.log("recorder illegalstateexception when trying to record! buffsize: "+bufferSize+" error_bad_value: "+AudioRecord.ERROR_BAD_VALUE);
                com.crashlytics.android.Crashlytics.logException(e);
            }
            // At this point recording is set and ready is false; stopRecording clears recording,
            // and ready is set again so later starts are taken.
            stopRecording(mode, saveRecording);
            setReady(true);
            return;
        }

        //dispatch marker reached event
        audioRecord.setRecordPositionUpdateListener(new RecordMarkerListener(this, mode, startTime));

        //start audio recorder
        audioRecord.startRecording();

        //start the main thread that handles the audiorecord audio buffers for the recording
        recordThread = new Thread(new RecordStartRunnable(this, audioRecord, startTime), "welbebex.thread.AudioRecorderThread");
        recordThread.start();
    }

    /**
     * Names depend only on the slot, so a slot's file is overwritten when the rotation returns to
     * it; with fileCount 12 the names run from audiorecordtest0.wav to audiorecordtest11.wav.
     */
    private String getCurrentFilePath(){
        return directory + "/audiorecordtest" + fileIndex +".wav";
    }

    /**
     * Runs on the record thread until recording is cleared. Every buffer with data sends an
     * amplitude: the scaled value once more than updateInterval samples have gathered, else 0.
     * After the loop it releases the recorder, finalizes or discards the file, and only then sets
     * ready, so the controller cannot start again before the slot is handled.
     */
    void readAudio(final AudioRecord recorder, final long startTime){
        String path = getCurrentFilePath();
        byte[] audioData = new byte[bufferSize];
        openWavFile(path);
        while(isRecording()){
            int read = recorder.read(audioData, 0, audioData.length);

            //dispatch amplitude of current buffer
            if(read > 0){
                double sum = 0;
                int sampleCount = 0;
                // Samples are little-endian byte pairs; with read 5, bytes 0-1 and 2-3 form
                // samples and byte 4 is skipped.
                for(int i=0; i<read; i+=2){//read 2 bytes at a time (for 16-bit pcm)
                    if(i < read && i + 1 < read) {
                        short cur = toSample(audioData[i], audioData[i + 1]);
                        sampleCount++;
                        sum += cur * cur;
                    }
                }
                samplesSinceUpdate+=sampleCount;
                // Example: samples 100 and -100 give sum 20000 and rmsLevel 100, so db is 40; a
                // full-scale 32767 gives about 90.3 dB.
                rmsLevel = Math.sqrt(sum / sampleCount);

                //calculate the db level
                double db = 20.0 * Math.log10(rmsLevel);
                //adjust max/min levels if necessary, limited to the 60-90 dB range
                if(db < minDb && db > 60){
                    // The bounds only move outward: minDb falls and maxDb rises, each within
                    // 60 to 90.
                    minDb = db;
                }
                if(db > maxDb && db < 90){
                    maxDb = db;
                }

                //only dispatch amplitude updates at updateinterval frequency
                if(samplesSinceUpdate > updateInterval){
                    //scale the result so it fits within 0-1
                    double limitedDb = Math.min(db, 90);
                    double a;
                    // Example with the starting bounds 60 and 90: db 75 gives 0.5, while 60 dB or
                    // less, silence included, gives 0.
                    if(limitedDb > 60) {
                        // Measured against the adapted bounds, not a fixed 60-90 range.
                        a = (limitedDb - minDb) / (maxDb - minDb);
                    }else{
                        a = 0;
                    }
                    listener.dispatchAmplitude(a, mode);
                    samplesSinceUpdate = 0;
                }else {
                    // A 0 still goes out for every buffer between updates, so listeners see zeros
                    // between the scaled values.
                    listener.dispatchAmplitude(0, mode);
                }
            }

            try{
                // Only the bytes that read returned are written.
                int nextBytesWritten = bytesWritten + Math.max(read, 0);
                //ensure we don't go over the max file size
                int writeLimit = Math.min(maxFileSize - bytesWritten, Math.max(read, 0));

                // Past the cap, buffers are still read but not written until recording is cleared.
                // Example: with cap 1058400, 1058000 bytes written and read 2048, only 400 bytes
                // are written and bytesWritten stops at 1058400; a negative read counts as 0.
                if(bytesWritten < maxFileSize) {
                    outputFile.write(audioData, 0, writeLimit);
                    bytesWritten = Math.min(maxFileSize, nextBytesWritten);
                }
            }catch(IOException e){
                e.printStackTrace();
            }
        }
        // This thread releases its own AudioRecord; stopRecording releases one only when no thread
        // exists.
        recorder.release();
        //dispatch recording complete
        if(bytesWritten >= minFileBytes){
            switch(mode){
                case 0:
                    listener.dispatchComplete(startTime);
                    break;
                case 1:
                    listener.dispatchAltComplete(startTime);
                    break;
            }

            if(saveRecording) {
                finishRecording(path, startTime);
            }else{
                closeOutputFile();
                listener.dispatchDiscarded(startTime, mode);
            }
        }else{
            closeOutputFile();
            listener.dispatchDiscarded(startTime, mode);
        }

        setReady(true);

        // Posted so the stopped event goes out on the handler's thread, not on the record thread.
        stopCheckTask = new RecordStopCheckRunnable(this);
        handler.post(stopCheckTask);
    }

    private void closeOutputFile(){
        try{
            outputFile.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * b1, masked, is the low byte and b2, sign-extended, is the high byte. Example: 0x10, 0x01
     * gives 272; 0xFF, 0xFF gives -1.
     */
    private short toSample(byte b1, byte b2){
        return (short) ((b2 << 8) | (b1 & 0xFF));
    }


    /**
     * Patches the size fields that openWavFile left at 0, little-endian via reverseBytes; 35280
     * data bytes give a RIFF size of 35316. It then reports a SyncMessage with path, duration and
     * sample count and advances fileIndex modulo fileCount, which must be positive. On an
     * IOException nothing is dispatched and the slot stays the same.
     */
    private void finishRecording(String filePath, long startTimes){
        try{
            outputFile.seek(4); // Write size to RIFF header
            outputFile.writeInt(Integer.reverseBytes(36+bytesWritten));

            // Write size to Subchunk2Size field
            outputFile.seek(40);
            outputFile.writeInt(Integer.reverseBytes(bytesWritten));

            outputFile.close();

            int sampleCount = bytesWritten / 2;
            SyncMessage message = new SyncMessage();
            message.setDurationMs(getDurationMillis());
            message.setSubject(filePath);
            message.setSyncState(sampleCount);
            message.setNumericId(startTimes);
            listener.dispatchSaved(message, startTimes, mode);
            fileIndex = (fileIndex + 1) % fileCount;
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes a 44-byte PCM header whose RIFF size at offset 4 and data size at offset 40 start as
     * 0 for finishRecording to patch. Resetting bytesWritten makes the cap apply per file.
     */
    public void openWavFile(String filename){
        bytesWritten = 0;

        try{
            outputFile = new RandomAccessFile(filename, "rw");

            outputFile.seek(0); // to the beginning
            outputFile.setLength(0); // Set file length to 0, to prevent unexpected behavior in case the file already existed
            outputFile.writeBytes("RIFF");
            outputFile.writeInt(0); // Final file size not known yet, write 0
            outputFile.writeBytes("WAVE");
            outputFile.writeBytes("fmt ");
            //little endian - java is big endian, so reverse to
            outputFile.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM";
            outputFile.writeShort(Short.reverseBytes((short)1)); // AudioFormat, 1 for PCM
            outputFile.writeShort(Short.reverseBytes((short)1));// Number of channels, 1 for mono, 2 for stereo
            outputFile.writeInt(Integer.reverseBytes(sampleRate)); // Sample rate
            outputFile.writeInt(Integer.reverseBytes(sampleRate*(short)1* 16/8));// Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
            outputFile.writeShort(Short.reverseBytes((short)(2))); // Block align, NumberOfChannels*BitsPerSample/8
            outputFile.writeShort(Short.reverseBytes((short)16)); // Bits per sample
            outputFile.writeBytes("data");
            outputFile.writeInt(0); // Data chunkSize not known yet, write 0
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the slot count that fileIndex rotates through; it must be positive before the first
     * save.
     */
    public void setFileCount(int count){
        fileCount = count;
    }

    /**
     * When not recording, this only sends the stopped event for mode. Otherwise it sets the save
     * flag and clears recording in one locked step, stops the AudioRecord and drops both
     * references; the record thread keeps its own reference, and its loop ends at the next
     * isRecording check.
     */
    public void stopRecording(int mode, boolean save){
        //abort any ongoing recording
        if(!isRecording()){
            switch(mode){
                case 0:
                    listener.dispatchStopped();
                    break;
                case 1:
                    listener.dispatchAltStopped();
                    break;
            }
            return;
        }

        if(audioRecord != null){
            stopAndSetSaveFlag(save);
            if(audioRecord.getState() == AudioRecord.STATE_INITIALIZED){
                audioRecord.stop();
                // A running record thread releases its recorder once its read loop ends.
                if(recordThread == null){
                    audioRecord.release();
                }
            }
            audioRecord = null;
            recordThread = null;
        }
    }

    public boolean isRecording() {
        synchronized (lock){
            return recording;
        }
    }

    public void setRecording(boolean recording) {
        synchronized (lock){
            this.recording = recording;
        }
    }

    public boolean isReady() {
        synchronized (lock){
            return ready;
        }
    }

    public void setReady(boolean ready) {
        synchronized (lock){
            this.ready = ready;
        }
    }

    /**
     * Written under the same lock that isRecording uses, so the record thread sees the new save
     * choice once it sees recording as false.
     */
    private void stopAndSetSaveFlag(boolean save){
        synchronized (lock){
            this.saveRecording = save;
            recording = false;
        }
    }

    /**
     * Example: 88200 bytes at 44100 Hz give 1000 ms.
     */
    public long getDurationMillis(){
        int bytesPerSecond = 2 * sampleRate;
        return (long) (((float)bytesWritten / bytesPerSecond) * 1000f);
    }

    /**
     * End marker in frames, 12 seconds to match the byte cap; 529200 at 44100 Hz.
     */
    public int getMarkerPosition(){
        return sampleRate * 12;
    }

    public static int getSampleRate(){
        return sampleRate;
    }
}
