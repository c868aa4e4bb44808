/*
 * Captures the AudioRecord the watch creates and feeds it silent, slightly slow reads, so
 * recording runs without a device microphone. attach() must come before the activity creates a
 * recorder. recorder() then waits for that recorder, and reachFirstFrame() raises its marker event
 * through the private postEventFromNative.
 */
package welbebex.cord;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * The watch's microphone under Robolectric. ShadowAudioRecord reads silence but never reports the
 * recorder's notification marker, which a device's audio service does once the first frame is
 * in; reachFirstFrame() reports it the way the native side does (AudioRecord.postEventFromNative).
 * Reads block briefly, as a device's do.
 */
public final class Microphone {

    private static final int NATIVE_EVENT_MARKER = 2;

    /**
     * Volatile because the provider sets it on whatever thread builds the recorder, while the test
     * thread polls it.
     */
    private static volatile AudioRecord recorder;

    private Microphone() {
    }

    public static void attach() {
        // Cleared so that a recorder from an earlier test is not mistaken for this one.
        recorder = null;
        ShadowAudioRecord.setSourceProvider(record -> {
            recorder = record;
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    // Reports every requested byte as read and leaves the buffer as it was.
                    return sizeInBytes;
                }
            };
        });
    }

    /** The recorder the watch is reading from, waiting up to 5 s for it to start; null if none. */
    public static AudioRecord recorder() throws InterruptedException {
        // 500 polls of 10 ms give the 5 s limit.
        for (int i = 0; i < 500 && recorder == null; i++) {
            Thread.sleep(10);
        }
        return recorder;
    }

    /** Reports the first frame to the watch's recorder, and lets the watch handle it. */
    public static void reachFirstFrame() throws Exception {
        Method post = AudioRecord.class.getDeclaredMethod("postEventFromNative",
                Object.class, int.class, int.class, int.class, Object.class);
        post.setAccessible(true);
        post.invoke(null, new WeakReference<>(recorder()), NATIVE_EVENT_MARKER, 0, 0, null);
        Phone.idle();
    }
}
