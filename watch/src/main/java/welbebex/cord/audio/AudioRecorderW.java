package welbebex.cord.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import welbebex.cord.CordWearApplication;
import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.constants.SharedConstantsW;
import welbebex.cord.message.MessageController;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Records mono 16-bit PCM from the microphone into a rotating set of WAV files. A capture stops by
 * itself after 12 seconds or when stopRecording is called.
 */
public class AudioRecorderW {

    private static final String LOG_TAG = "AudioRecorder";
    private AudioRecord recorder = null;
    private Thread recordingThread = null;
    private boolean isRecording = false, readyToRecord = true,
            waitingForEndMarker = false;

    private static final int RECORDER_SAMPLERATE = 44100;
    /**
     * At 44100 Hz, 44100 / 80 = 551.25, truncated to 551. Amplitude callbacks fire once more than
     * this many samples have been read since the last one.
     */
    static int READING_INTERVAL = 551;  // constant: 1/80th of a second

    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private int validSampleRate;

    private static final int bytesPerSample = 2; // 16 bits / 8 bits in a byte
    private static final short nChannels = 1;
    private static final short bitsPerSample = 16;

    int bufferSize;

    // Maximum number of payload bytes written to a clip (12 seconds of audio)
    private static int payloadSizeMaxBytes;

    private double currentAmplitude = 0;

    private int fileIncrement = 0, payloadSize = 0, samplesPerBuffer = 0, samplesProcessedSinceLastAmplitude = 0;
    private static final int POSITION_RECORDING_START = 1;
    private int maxGridIndex = 4;
    private static final int DECIBELS_CUTOFF_VALUE = 48;
    private static final int DECIBELS_MAX = 90;
    private String filePathBase = null;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores duplicate
     * registrations.
     */
    private final Set<AudioRecorderListener> audioRecorderListeners;
    private RandomAccessFile randomAccessWriter;
    private final Object recordingLock = new Object();
    private Runnable stopRunnable;

    private double lowestDecibel = DECIBELS_MAX;
    private double highestDecibel = DECIBELS_CUTOFF_VALUE;

    /**
     * This is measured in payload bytes, not milliseconds. 44100 Hz * 2 bytes * 0.40 = 35280, or
     * 0.4 seconds of audio. It is recomputed from the detected rate in getValidSampleRates.
     */
    private static long MINIMUM_CLIP_DURATION = 35280L;

    /**
     * The handler is bound to the thread that constructs this object. Start and stop notifications
     * posted through it run on that thread, not on the recording thread.
     */
    private Handler handler = new Handler();


    private Context context;

    public AudioRecorderW(String internalFilesPath, Context context, MessageController messageController)  {
        filePathBase = internalFilesPath;
        audioRecorderListeners = new LinkedHashSet<>();
        this.context = context;

        // Without the permission, the sample rate is determined once it has been granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            if (messageController != null){
                messageController.notifyOnRuntimePermissionNeeded(Manifest.permission.RECORD_AUDIO, SharedConstantsW.RC_PERMISSION_RECORD_AUDIO, new BasicCallbackW(){
                    @Override
                    public void fire(){
                        getValidSampleRates();
                    }
                });
            }
        }
        else {
            getValidSampleRates();
        }
    }



    /**
     * Probes each candidate rate by building a throwaway AudioRecord. The first rate that
     * initializes sets validSampleRate, the minimum clip size and the payload cap. If none
     * succeeds, those values stay at their defaults (0 for the cap and rate).
     */
    public void getValidSampleRates(){
        int[] possibleSampleRates = new int[1];
        possibleSampleRates[0] = RECORDER_SAMPLERATE;

        for (int possibleSampleRate : possibleSampleRates){
            int possibleBufferSize = AudioRecord.getMinBufferSize(possibleSampleRate, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
            if (possibleBufferSize <= 0){ continue; }
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, possibleSampleRate, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, possibleBufferSize);
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED ){
                validSampleRate = possibleSampleRate;
                Log.d(LOG_TAG, "found valid sample rate: " + validSampleRate);
                // Two bytes per mono 16-bit sample, so this compares directly with payloadSize.
                MINIMUM_CLIP_DURATION = (long) (validSampleRate * 2 * .40f);
                // 44100 * 2 * 12 = 1,058,400 bytes, which caps the WAV data chunk at 12 seconds.
                payloadSizeMaxBytes = validSampleRate * 2 * 12;
                // The probe recorder is released at once, because startRecording builds its own.
                recorder.release();
                recorder = null;
                return;
            }
            else {
                recorder.release();
                recorder = null; //cleans up the recorder object for another try.
            }
        }
    }

    public void startRecording(final BasicCallbackW callback){
        // Without the permission, nothing is recorded and the callback is not fired. Once the
        // permission is granted, only the sample rate is re-probed, so the caller must start
        // again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            MessageController messageController = (MessageController) CordWearApplication.getControllerAtKey("messageController");
            messageController.notifyOnRuntimePermissionNeeded(Manifest.permission.RECORD_AUDIO, SharedConstantsW.RC_PERMISSION_RECORD_AUDIO, new BasicCallbackW(){
                @Override
                public void fire(){
                    getValidSampleRates();
                }
            });
        }
        else {
            // Reset the decibel range so the normalization of each clip starts fresh: lowest at
            // the top (90) and highest at the bottom (48).
            lowestDecibel = DECIBELS_MAX;
            highestDecibel = DECIBELS_CUTOFF_VALUE;
            setReadyToRecord(false);
            setRecording(true);
            waitingForEndMarker = false;

            //Find the size of the smallest buffer that we can possibly get away with using:
            bufferSize = AudioRecord.getMinBufferSize(validSampleRate, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
            if (bufferSize == AudioRecord.ERROR_BAD_VALUE){
                Log.e(LOG_TAG, "invalid buffer size!");
            }
            // Each buffer holds bufferSize / 2 mono samples.
            samplesPerBuffer = bufferSize / 2;  // 2 bytes per sample
            samplesProcessedSinceLastAmplitude = 0;

            // Any recorder left over from earlier is released before a new one takes the
            // microphone.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            //New AudioRecord object with our args and above-chosen buffer size:
            try {
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, validSampleRate, RECORDER_CHANNELS,
                        RECORDER_AUDIO_ENCODING, bufferSize);
            }
            catch (IllegalArgumentException iae){
                iae.printStackTrace();
                setRecording(false);
                setReadyToRecord(true);
                return; // if this occurs, there is some sort of misconfiguration going on.
            }
            if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED){
                setRecording(false);
                setReadyToRecord(true);
                return;
            }
            //Get notified once the first frame has been recorded.
            try {
                // A marker at frame 1 fires once the first frame is captured. That is when
                // listeners and the callback learn that recording really began.
                recorder.setNotificationMarkerPosition(POSITION_RECORDING_START);
            }
            catch (IllegalStateException e){
                stopRecording();
                setReadyToRecord(true);
                return;
            }
            recorder.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioRecord audioRecord) {
                    // The same listener handles two markers. The first re-arms the marker at the
                    // 12-second frame, and the second ends the recording.
                    if (!waitingForEndMarker) { //On our first marker. (Start of recording)
                        try {
                            //Set the next marker's position to the end of the allotted duration.
                            audioRecord.setNotificationMarkerPosition(getEndMarkerPosition());
                            waitingForEndMarker = true;
                            handler.post(new Runnable(){
                                @Override
                                public void run(){
                                    notifyOnRecordingStart();
                                    callback.fire();
                                }
                            });
                        }
                        catch (IllegalStateException ise){
                            // If re-arming fails, the flag stays false, so the next marker is
                            // treated as a start again.
                            waitingForEndMarker = false;
                        }
                    }
                    else { //Reached end marker. Stop the recording for real.
                        stopRecording();
                    }
                }

                @Override
                public void onPeriodicNotification(AudioRecord audioRecord) {
                    // nothing needs to be done here
                }
            });
            try {
                recorder.startRecording();

            }
            catch (IllegalStateException exception) {
                Log.e(LOG_TAG, "IllegalStateException while trying to start recorder");
                exception.printStackTrace();
                recorder.release();
                recorder = null;
                setRecording(false);
                setReadyToRecord(true);
                return;
            }
            // Reading and file writing run on their own thread until isRecording turns false.
            recordingThread = new Thread(new Runnable() {
                @Override
                public void run(){
                    writeAudioDataToFile();
                }
            }, "welbebex.thread.AudioRecorderThread");
            recordingThread.start();
        }
    }

    private String getNextFilename(){
        // fileIncrement cycles through 0 to maxGridIndex - 1, so only four file names are used,
        // and older clips with the same name are overwritten.
        return filePathBase + "/audiorecordtest" + fileIncrement + ".wav";
    }

    public boolean hasMinimumClipDurationBeenReached() {
        return payloadSize >= MINIMUM_CLIP_DURATION;
    }

    /**
     * Runs on the recording thread. It creates the WAV header, then streams buffers until stopped,
     * patches the header sizes, marks the recorder ready again and posts the stop notification to
     * the handler's thread.
     */
    private void writeAudioDataToFile(){
        String filepath = getNextFilename();
        byte data[] = new byte[bufferSize];
        createWaveFile(filepath);
        while (isRecording()) { //until stopped
            int read = recorder.read(data, 0, data.length);
            if (read > 0){
                double rootMeanSquared = 0.0;
                int sampleIndex = 0;
                // Samples are little-endian pairs. A trailing odd byte is left out of the RMS.
                for (int i = 0; i < read; i += bytesPerSample){
                    if ((i < read) && (i + 1 < read)){
                        byte byte1 = data[i];
                        byte byte2 = data[i + 1];
                        short audioSample = bytesToShort(byte1, byte2);
                        sampleIndex++;
                        rootMeanSquared += (audioSample * audioSample);
                    }
                }
                samplesProcessedSinceLastAmplitude += sampleIndex;
                rootMeanSquared = Math.sqrt(rootMeanSquared / sampleIndex);
                currentAmplitude = rootMeanSquared;
                // Decibels here are relative to one PCM unit, not to sound pressure. The
                // full-scale value 32767 gives about 90.3 dB, which is why 90 works as the
                // ceiling.
                double rootMeanSquaredDecibels = (20 * Math.log10(rootMeanSquared)); //ROOT MEAN SQUARE of audio samples, stored as a decibel value.
                // Only values inside (48, 90) widen the tracked range, so silence and clipping do
                // not stretch it.
                if ((rootMeanSquaredDecibels > highestDecibel) && (rootMeanSquaredDecibels < DECIBELS_MAX)) {
                    highestDecibel = rootMeanSquaredDecibels;
                }
                if ((rootMeanSquaredDecibels < lowestDecibel) && (rootMeanSquaredDecibels > DECIBELS_CUTOFF_VALUE)) {
                    lowestDecibel = rootMeanSquaredDecibels;
                }
                if (!audioRecorderListeners.isEmpty() && samplesProcessedSinceLastAmplitude > READING_INTERVAL) {
                    // This maps the current level onto 0..1 within the range seen so far. For
                    // example, lowest 50, highest 70 and current 60 give (60 - 50) / (70 - 50) =
                    // 0.5. Levels at or below 48 report 0.
                    double tempDecibels = Math.min(rootMeanSquaredDecibels, DECIBELS_MAX);   // prevents ratio from exceeding expected maximum
                    if (tempDecibels > DECIBELS_CUTOFF_VALUE) {
                        tempDecibels = tempDecibels - lowestDecibel;    // subtract lowest
                        tempDecibels = tempDecibels / (highestDecibel - lowestDecibel);  // divide by highest - lowest range
                    }
                    else {
                        tempDecibels = 0f;
                    }
                    notifyOnChangeAmplitude(tempDecibels);
                    samplesProcessedSinceLastAmplitude = 0;
                }
            }
            try {
                int endingPayloadTotal = payloadSize + Math.max(read, 0);
                // The last write is trimmed so the payload never passes the cap. For example, with
                // 1,058,000 bytes already written and a 3584-byte buffer, only 400 bytes are
                // written. After that, buffers are still read but discarded.
                int samplesToWrite = Math.min(payloadSizeMaxBytes - payloadSize, Math.max(read, 0));
                if (payloadSize < payloadSizeMaxBytes) {
                    //Write the sample buffer to this random-access file:
                    randomAccessWriter.write(data, 0, samplesToWrite);
                    payloadSize = Math.min(payloadSizeMaxBytes, endingPayloadTotal);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This fires before the file is finalized, so listeners learn that the clip is long enough
        // before onNewMessageCreated.
        if (hasMinimumClipDurationBeenReached()){
            notifyOnMinimumDurationElapsed();
        }
        finalizeWaveFile(filepath);
        setReadyToRecord(true);
        stopRunnable = new Runnable() {
            @Override
            public void run(){
                notifyOnRecordingStop();
            }
        };
        handler.post(stopRunnable);
    }


    private short bytesToShort(byte byte1, byte byte2) {
        // byte1 is masked to stay unsigned as the low byte. byte2 keeps its sign and becomes the
        // high byte, which yields a signed 16-bit sample.
        return (short)(byte2 << 8 | byte1 & 0xFF);
    }//Combines a little-endian byte pair into a 16-bit sample

    /**
     * Patches the two size fields left as zero by createWaveFile, then closes the file and
     * announces it. WAV fields are little-endian, while RandomAccessFile writes big-endian, hence
     * reverseBytes. The 44-byte header puts the RIFF size at offset 4 (file length minus 8, or 36
     * + payload) and the data size at offset 40.
     */
    private void finalizeWaveFile(String filepath){
        try {
            // skip to offset 4, which is the 32-bit integer representing the byte length of the entire file (minus first 8 bytes).
            randomAccessWriter.seek(4);
            // Write the payload size + 36 bytes of header to indicate the file's length:
            randomAccessWriter.writeInt(Integer.reverseBytes(36 + payloadSize));
            //Skip to the data subchunk's size field
            randomAccessWriter.seek(40);
            // Now just write the size of the payload:
            randomAccessWriter.writeInt(Integer.reverseBytes(payloadSize));
            //Inform the writer that its data is no longer necessary.
            randomAccessWriter.close();
            //Notify listeners that the recording has finished.
            notifyOnNewMessageCreated(getDurationMillis(), filepath);
            // The index advances only after a successful finalize, so a failed write reuses the
            // same file name.
            fileIncrement = (fileIncrement + 1) % maxGridIndex;
        }
        catch (IOException exception) {
            // print this out in its entirety.
            exception.printStackTrace();
        }
    }

    /**
     * Writes a 44-byte PCM WAV header with both size fields zeroed. It also resets payloadSize, so
     * it must run before any audio data is written.
     */
    public void createWaveFile(String filepath){
        payloadSize = 0;
        try{
            //Prepare to write both bytes and the instructions for playing the file in a specific order:
            randomAccessWriter = new RandomAccessFile(filepath, "rw");
            //Move to the start:
            randomAccessWriter.seek(0);
            //Overwrite any previously-existing contents
            randomAccessWriter.setLength(0);
            /** RIFF PORTION OF HEADER **/
            //String "RIFF"
            randomAccessWriter.writeBytes("RIFF");
            // Write a zero as the header's filesize value (will be overwritten when we are done recording data)
            randomAccessWriter.writeInt(0);
            /** WAVE PORTION OF HEADER **/
            // String "WAVE"
            randomAccessWriter.writeBytes("WAVE");
            /** FMT SUBCHUNK **/
            //String: subchunk's ID == "fmt "
            randomAccessWriter.writeBytes("fmt ");
            //Write the 32-bit integer denoting the size of this subchunk:
            randomAccessWriter.writeInt(Integer.reverseBytes(16));
            //Write a 16-bit integer denoting the audio format
            randomAccessWriter.writeShort(Short.reverseBytes((short)1));
            //Number of channels recorded
            randomAccessWriter.writeShort(Short.reverseBytes((short)1));
            //Sampling rate in Hz
            randomAccessWriter.writeInt(Integer.reverseBytes(RECORDER_SAMPLERATE));
            //Byte rate (the number of bytes per second of audio)
            randomAccessWriter.writeInt(Integer.reverseBytes(validSampleRate * 1 * 16 / 8));
            //Block Align (The total number of bytes needed to render a single sample on all channels)
            randomAccessWriter.writeShort(Short.reverseBytes((short)(1 * 16 / 8)));
            //Bits per sample
            randomAccessWriter.writeShort(Short.reverseBytes((short)16));
            /**DATA SUBCHUNK**/
            //Subchunk ID
            randomAccessWriter.writeBytes("data");
            //Write the 32-bit length of this chunk. (For now, zero, since this will still be altered as we record audio data)
            randomAccessWriter.writeInt(0);
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * When nothing is recording, listeners still get onRecordingStop right away, on the caller's
     * thread. Otherwise, clearing the flag ends the writer loop, and the writer thread posts the
     * stop notification after finalizing the file.
     */
    public void stopRecording() {
        if (!isRecording()) {
            notifyOnRecordingStop();
        }
        else if (recorder != null) {
            haltRecordingThread();
            if (recordingThread != null && recordingThread != Thread.currentThread()) {
                try {
                    recordingThread.join();
                }
                catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // stop() is only valid on an initialized recorder, so the state is checked first.
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder.stop();
            }
            recorder.release();
            recorder = null;
            recordingThread = null;
        }
    }

    /**
     * The flag is read by the recording thread and written from others, so all access goes through
     * recordingLock.
     */
    public boolean isRecording() {
        synchronized (recordingLock) {
            return isRecording;
        }
    }

    public void setRecording(boolean isRecording){
        synchronized (recordingLock) {
            this.isRecording = isRecording;
        }
    }

    public boolean isReadyToRecord(){
        synchronized (recordingLock) {
            return readyToRecord;
        }

    }

    public void setReadyToRecord(boolean readyToRecord){
        synchronized (recordingLock) {
            this.readyToRecord = readyToRecord;
        }
    }

    private void haltRecordingThread() {
        synchronized (recordingLock) {
            isRecording = false;
        }
    }


    /**
     * For example, 1,058,400 payload bytes / (2 * 44100) = 12 seconds, returned as 12000.
     */
    public long getDurationMillis() {
        int bytesPerSecond = bytesPerSample * validSampleRate;
        float totalDurationSeconds = (float)payloadSize / (float)bytesPerSecond;
        return (long)(totalDurationSeconds * 1000);
    }

    // Returns the position that the end marker should be (12 seconds in)
    public int getEndMarkerPosition() {
        // AudioRecord markers count frames, and one mono frame is one sample, so 44100 * 12 =
        // 529,200.
        return validSampleRate * 12;
    }

    public void addListener(AudioRecorderListener listenerToRegister){
        audioRecorderListeners.add(listenerToRegister);
    }

    public void removeListener(AudioRecorderListener listenerToRemove){
        audioRecorderListeners.remove(listenerToRemove);
    }

    private void notifyOnChangeAmplitude(double amplitude){
        for (AudioRecorderListener listener : audioRecorderListeners) {
            listener.onChangeAmplitude(amplitude);
        }
    }
    private void notifyOnChangeDecibel(double currentDecibels) {
        for (AudioRecorderListener listener : audioRecorderListeners) {
            listener.onChangeDecibel(currentDecibels, lowestDecibel, highestDecibel);
        }
    }
    private void notifyOnRecordingStart(){
        for (AudioRecorderListener listener : audioRecorderListeners) {
            listener.onRecordingStart();
        }
    }

    private void notifyOnRecordingStop(){
        for (AudioRecorderListener listener : audioRecorderListeners) {
            listener.onRecordingStop();
        }
    }

    private void notifyOnMinimumDurationElapsed() {
        for (AudioRecorderListener listener : audioRecorderListeners) {
            listener.onMinimumDurationElapsed();
        }
    }

    private void notifyOnNewMessageCreated(long messageDurationMillis, String messageLocalPath){
        for (AudioRecorderListener listener : audioRecorderListeners){
            listener.onNewMessageCreated(messageDurationMillis, messageLocalPath);
        }
    }

    /**
     * Every callback has an empty default, so subclasses override only what they need. Amplitude
     * callbacks come from the recording thread, and start and stop callbacks come through the
     * handler.
     */
    public static abstract class AudioRecorderListener {
        public void onChangeAmplitude(double amplitude){};
        public void onChangeDecibel(double decibel, double low, double high) {};
        public void onRecordingStart(){};
        public void onRecordingStop(){};
        public void onMinimumDurationElapsed() {};
        public void onNewMessageCreated(long messageDurationMillis, String messageLocalPath){};
    }


}
