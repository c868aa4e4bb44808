/*
 * Encodes a WAV file to mono AAC inside an MPEG-4 container, using the platform MediaCodec encoder
 * and MediaMuxer. One loop alternates between feeding file bytes into free encoder input buffers
 * and draining encoded output into the muxer. It runs until the encoder flags end of stream or the
 * ConversionState reports cancellation. The state object also records whether the 44-byte WAV
 * header has been skipped, so only the first chunk drops it. The method returns the output path,
 * or null on a file or I/O error or when cancelled.
 */
package welbebex.cord.util2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import welbebex.cord.audio2.AudioRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class AacConverter {

    /**
     * Shared across calls and overwritten at the start of every conversion with the recorder's
     * rate, which the timestamp math below divides by.
     */
    public static int sampleRate = 44100;

    public static String convertWavToAac(
            final String inputWavPath, final String outputAacPath,
            ConversionState state) {

        sampleRate = AudioRecorder.getSampleRate();

        final String LOG_TAG = "AACConvert";
        FileInputStream fin;
        String absolutePath;

        final int TIMEOUT_USEC = 5000;
        final String MIME_TYPE = "audio/mp4a-latm";    // MIME type for AAC audio
        final int KEY_BIT_RATE = 48000;                // AAC Bit Rate
        final int KEY_AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        final int BUFFER_SIZE = 88200;                  // AAC input Buffer Size

        try {

            // Get input wav file
            File inputFile = new File(inputWavPath);
            fin = new FileInputStream(inputFile);
            // Get output aac file
            File outputFile = new File(outputAacPath);
            // Any earlier file at the output path is removed before the muxer creates it afresh.
            if (outputFile.exists()) outputFile.delete();

            // The audio track is added and the muxer started once the encoder reports its output format.
            final MediaMuxer muxer = new MediaMuxer(outputFile.getAbsolutePath(),
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            // One channel at the recorder's sample rate; the timestamp math below assumes 16-bit
            // mono, two bytes per sample.
            final MediaFormat outputFormat
                    = MediaFormat.createAudioFormat(MIME_TYPE, sampleRate, 1);
            outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, KEY_AAC_PROFILE);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, KEY_BIT_RATE);

            final MediaCodec codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            codec.start();

            ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

            final MediaCodec.BufferInfo outBuffInfo = new MediaCodec.BufferInfo();

            byte[] tempBuffer = new byte[BUFFER_SIZE];
            boolean hasMoreData = true;
            double presentationTimeUs = 0;
            int audioTrackIdx = 0;
            int totalBytesRead = 0;

            do {
                int inputBufIndex = 0;
                // Keeps filling input buffers until none is free within the timeout (index -1) or
                // the file is exhausted, then moves on to draining.
                while (inputBufIndex != -1 && hasMoreData) {
                    inputBufIndex = codec.dequeueInputBuffer(TIMEOUT_USEC);

                    if (inputBufIndex >= 0) {
                        ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                        dstBuf.clear();

                        int bytesRead = fin.read(tempBuffer, 0, dstBuf.limit());
                        if (bytesRead == -1) {
                            hasMoreData = false;
                            codec.queueInputBuffer(inputBufIndex, 0, 0, (long) presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        } else {
                            totalBytesRead += bytesRead;

                            int offset = 0;

                            // The first chunk read starts with the 44-byte WAV header, so those
                            // bytes are skipped once, and the flag in the shared state stops the
                            // skip from happening again.
                            if (!state.isHeaderWritten()) {
                                offset = 44;
                                state.setHeaderWritten(true);
                            }

                            dstBuf.put(tempBuffer, offset, bytesRead - offset);
                            codec.queueInputBuffer(inputBufIndex, 0, bytesRead - offset, (long) presentationTimeUs, 0);
                            // Next timestamp in microseconds, from the bytes read so far at two
                            // bytes per sample. For example, 88200 bytes at 44100 Hz is 44100
                            // samples, or 1000000 us; the count includes the skipped header bytes.
                            presentationTimeUs = 1000000l * (totalBytesRead / 2) / sampleRate;

                        }
                    }
                }
                // Drain audio
                int outputBufIndex = 0;
                while (outputBufIndex != -1) {
                    outputBufIndex = codec.dequeueOutputBuffer(outBuffInfo, TIMEOUT_USEC);

                    if (outputBufIndex >= 0) {
                        ByteBuffer encodedData = codecOutputBuffers[outputBufIndex];
                        encodedData.position(outBuffInfo.offset);
                        encodedData.limit(outBuffInfo.offset + outBuffInfo.size);

                        // Codec-config buffers are released without being written, since the muxer
                        // already received the format through addTrack.
                        if ((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0
                                && outBuffInfo.size != 0) {
                            codec.releaseOutputBuffer(outputBufIndex, false);
                        } else {
                            muxer.writeSampleData(audioTrackIdx, codecOutputBuffers[outputBufIndex], outBuffInfo);
                            codec.releaseOutputBuffer(outputBufIndex, false);
                        }
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat newFormat = codec.getOutputFormat();
                        Log.v(LOG_TAG, "Output format changed - " + newFormat);
                        // The track has to be added and the muxer started here, before
                        // writeSampleData is first called for a data buffer.
                        audioTrackIdx = muxer.addTrack(newFormat);
                        muxer.start();
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        Log.e(LOG_TAG, "Output buffers changed during encode!");
                    } else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    } else {
                        Log.e(LOG_TAG, "Unknown return code from dequeueOutputBuffer - " + outputBufIndex);
                    }
                }
            } while (outBuffInfo.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM && !state.isCancelled2());

            fin.close();
            muxer.stop();
            muxer.release();
            codec.stop();
            codec.release();
            absolutePath = outputFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "File not found!", e);
            absolutePath = null;
        } catch (IOException e) {
            Log.e(LOG_TAG, "IO exception!", e);
            absolutePath = null;
        }

        // A cancelled run yields null even when the file was written and closed above.
        return state.isCancelled2() ? null : absolutePath;
    }
}
