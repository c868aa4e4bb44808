/*
 * Manages five MediaPlayers: four short cues loaded from raw resources (record, send, play and
 * cancel) and one player for the recorded file at outputPath. Each cue player is built by its init
 * method at a volume chosen from the stream type. Some of their listeners rebuild them through the
 * static reload helpers when a cue ends or fails. File playback asks for transient audio focus,
 * holds a wake lock and reports start, pause, resume and stop to the registered PlayerCallbacks.
 * startRecording must run before playback, because it sets the path and the start and stop
 * callbacks that playback uses.
 */
package welbebex.cord.audio2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.callback2.TimestampHolder;
import welbebex.cord.contract.UploadSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Plays the sound effects and recorded audio files.
 */
public class AudioPlayerController implements UploadSink {
    /**
     * Stream that every cue player is bound to when built. getStreamType falls back to it when the
     * user is offline or missing.
     */
    private int streamType = AudioManager.STREAM_MUSIC;
    private Context context;
    AudioManager audioManager;
    /**
     * Supplies the current user; an online user forces the voice-call stream.
     */
    CurrentUserController connectionState;
    /**
     * The same listener object is passed to every focus request and abandon call, so each abandon
     * matches the registration it releases.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new FocusChangeListener(this);

    /**
     * Player for the recorded file; startFilePlayer creates it, and resetFilePlayer or
     * releasePlayers set it back to null.
     */
    MediaPlayer filePlayer = null;
    MediaPlayer playPlayer = null;
    MediaPlayer sendPlayer = null;
    MediaPlayer recordPlayer = null;
    MediaPlayer cancelPlayer = null;
    private String outputPath;
    /**
     * Set by startRecording. PreparedListener fires it with the start position once the file
     * player is prepared.
     */
    TimestampHolder startCallback = null;
    /**
     * Set by startRecording. It fires when a file fails to prepare, or when stopPlayback runs with
     * no restart queued.
     */
    private TimestampHolder stopCallback = null;
    private TimestampHolder completeCallback = null;
    private PowerManager.WakeLock wakeLock;
    /**
     * Stored by playWithCallback just before the play cue starts.
     */
    TimestampHolder playCallback = null;
    /**
     * Position and index saved by playRecordSound and reported by PlayCompletionListener when the
     * record cue finishes.
     */
    long playPosition = 0;
    int playIndex = 0;

    /**
     * A LinkedHashSet notifies listeners in the order they were added, and a listener added twice
     * is only notified once.
     */
    private final Set<PlayerCallbacks> listeners;

    // Let the player listeners rebuild a sound player
    static void reloadRecordPlayer(AudioPlayerController controller, float volume) {
        controller.initRecordPlayer(volume);
    }

    static void reloadSendPlayer(AudioPlayerController controller, float volume) {
        controller.initSendPlayer(volume);
    }

    static void reloadPlayPlayer(AudioPlayerController controller, float volume) {
        controller.initPlayPlayer(volume);
    }

    static void reloadCancelPlayer(AudioPlayerController controller, float volume) {
        controller.initCancelPlayer(volume);
    }

    /**
     * Turns the speakerphone off, creates the listener set, then builds all four cue players for
     * the current stream. The set is created before resetVolume runs.
     */
    public AudioPlayerController(Context context, CurrentUserController connectionState) {
        this.context = context;
        this.connectionState = connectionState;
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.setSpeakerphoneOn(false);
        listeners = new LinkedHashSet<>();

        resetVolume();
    }

    public void resetVolume() {
        applyVolumeForStream(-1);
    }

    /**
     * A value of -1 means use getStreamType(). The volume is 0 on the voice-call stream and 1
     * otherwise; for example, an online user on a phone gets silent cues. The parameter only
     * chooses the volume, since each init method binds its player to the streamType field.
     */
    public void applyVolumeForStream(int streamType) {
        streamType = streamType == -1 ? getStreamType() : streamType;
        float volume = streamType == AudioManager.STREAM_VOICE_CALL ? 0 : 1;
        initSendPlayer(volume);
        initRecordPlayer(volume);
        initPlayPlayer(volume);
        initCancelPlayer(volume);
    }

    /**
     * Resets and releases any earlier record player, then builds a new one for the record cue. It
     * prepares the player at once and attaches listeners that rebuild it at the same volume.
     */
    private void initRecordPlayer(float volume) {
        if(recordPlayer != null) {
            recordPlayer.reset();
            recordPlayer.release();
        }

        recordPlayer = new MediaPlayer();
        recordPlayer.setVolume(volume, volume);
        recordPlayer.setAudioStreamType(streamType);
        try {
            recordPlayer.setDataSource(context, getSoundUri(R.raw.cord_record_mono));
        } catch (IOException e) {
            recordPlayer.reset();
            recordPlayer.release();
            recordPlayer = null;
            initRecordPlayer(volume);
            e.printStackTrace();
            return;
        }

        // A failed prepare is only logged; the listeners are still attached after it.
        try {
            recordPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        recordPlayer.setOnCompletionListener(new PlayCompletionListener(this, volume));
        recordPlayer.setOnErrorListener(new PlayErrorListener(this, volume));
    }

    /**
     * Builds the send cue the same way as the record cue, except that its listeners are attached
     * before prepare.
     */
    private void initSendPlayer(float volume) {
        if(sendPlayer != null) {
            sendPlayer.reset();
            sendPlayer.release();
        }
        sendPlayer = new MediaPlayer();
        sendPlayer.setAudioStreamType(streamType);
        sendPlayer.setVolume(volume, volume);
        try {
            sendPlayer.setDataSource(context, getSoundUri(R.raw.cord_send_mono));
        } catch (IOException e) {
            sendPlayer.reset();
            sendPlayer.release();
            sendPlayer = null;
            initSendPlayer(volume);
            return;
        }
        sendPlayer.setOnCompletionListener(new CancelCompletionListener(this, volume));
        sendPlayer.setOnErrorListener(new ResetPlayerErrorListener(this, volume));
        try {
            sendPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the play cue the same way. It also gets an info listener, and its listeners are
     * attached after prepare.
     */
    private void initPlayPlayer(float volume) {
        if(playPlayer != null) {
            playPlayer.reset();
            playPlayer.release();
        }
        playPlayer = new MediaPlayer();
        playPlayer.setAudioStreamType(streamType);
        playPlayer.setVolume(volume, volume);
        try {
            playPlayer.setDataSource(context, getSoundUri(R.raw.cord_play_mono));
        } catch (IOException e) {
            playPlayer.reset();
            playPlayer.release();
            playPlayer = null;
            initPlayPlayer(volume);

            e.printStackTrace();
            return;
        }

        try {
            playPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        playPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, volume));
        playPlayer.setOnErrorListener(new FallbackErrorListener(this, volume));

        playPlayer.setOnInfoListener(new PlayerInfoListener(this));
    }

    /**
     * Builds the cancel cue the same way as the play cue, with completion and error listeners but
     * no info listener.
     */
    private void initCancelPlayer(float volume) {
        if(cancelPlayer != null) {
            cancelPlayer.reset();
            cancelPlayer.release();
        }
        cancelPlayer = new MediaPlayer();
        cancelPlayer.setAudioStreamType(streamType);
        cancelPlayer.setVolume(volume, volume);
        try {
            cancelPlayer.setDataSource(context, getSoundUri(R.raw.cord_cancel_mono));
        } catch (IOException e) {
            cancelPlayer.reset();
            cancelPlayer.release();
            cancelPlayer = null;
            initCancelPlayer(volume);
            return;
        }

        try {
            cancelPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cancelPlayer.setOnCompletionListener(new AdvanceCompletionListener(this, volume));
        cancelPlayer.setOnErrorListener(new VolumeErrorListener(this, volume));
    }

    /**
     * Releases all five players without resetting them and sets them to null. The cue start
     * methods use their players directly, so the cues must be rebuilt, as applyVolumeForStream
     * does, before any cue plays again.
     */
    public void releasePlayers() {
        if(filePlayer != null) {
            filePlayer.release();
            filePlayer = null;
        }
        if(playPlayer != null) {
            playPlayer.release();
            playPlayer = null;
        }
        if(sendPlayer != null) {
            sendPlayer.release();
            sendPlayer = null;
        }
        if(recordPlayer != null) {
            recordPlayer.release();
            recordPlayer = null;
        }
        if(cancelPlayer != null) {
            cancelPlayer.release();
            cancelPlayer = null;
        }
    }

    /**
     * Tablets always use the music stream. On other devices an online current user selects the
     * voice-call stream, and everyone else gets the stored stream.
     */
    public int getStreamType() {
        if(CordApplication.isTablet) {
            return AudioManager.STREAM_MUSIC;
        }
        if(connectionState.getCurrentUser() == null || !connectionState.getCurrentUser().isOnline()) {
            return streamType;
        }
        return AudioManager.STREAM_VOICE_CALL;
    }

    public boolean isFilePlaying() {
        return filePlayer != null && filePlayer.isPlaying();
    }

    public void setStreamType(int streamType) {
        // The old value is the effective stream, read before the new one is stored, so the
        // comparison includes the tablet and online-user rules.
        int oldStreamType = getStreamType();
        this.streamType = streamType;
        if(oldStreamType != streamType) {
            if(filePlayer != null && filePlayer.isPlaying()) {
                this.notifyPaused();
                int pausePosition = filePlayer.getCurrentPosition();
                int duration = filePlayer.getDuration();
                // A restart needs more than 300 ms left to play; it resumes 200 ms earlier,
                // clamped to at least 1. For example, stopping at 5000 of 9000 ms resumes at 4800.
                // With 300 ms or less left, listeners have been told of a pause but nothing
                // restarts.
                if(duration - pausePosition > 300) {
                    stopPlayback(true);
                    pausePosition = pausePosition - 200;
                    startFilePlayer(streamType, Math.max(1, pausePosition), true);
                }
            } else {
                // With no file playing, the cue players are dropped and rebuilt for the new
                // stream.
                releasePlayers();
                applyVolumeForStream(streamType);
            }
        }
    }

    /**
     * Builds an android.resource URI from the package name and the numeric resource id.
     */
    private Uri getSoundUri(int resId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    /**
     * A cue that is already playing is rewound to 0, so each call restarts the sound from the
     * beginning.
     */
    public void startPlayPlayer() {
        if(playPlayer.isPlaying()) {
            playPlayer.pause();
            playPlayer.seekTo(0);
        }
        playPlayer.start();
    }

    public void playWithCallback(TimestampHolder timestampHolder) {
        this.playCallback = timestampHolder;
        this.startPlayPlayer();
    }


    /**
     * A playing send cue is stopped and rewound before the record cue starts. The millis and index
     * are kept for PlayCompletionListener to report.
     */
    public void playRecordSound(long millis, int index) {
        this.playIndex = index;
        this.playPosition = millis;
        if(sendPlayer.isPlaying()) {
            sendPlayer.pause();
            sendPlayer.seekTo(0);
        }
        recordPlayer.start();
    }

    public void startSendPlayer() {
        sendPlayer.start();
    }

    public void startCancelPlayer() {
        if(cancelPlayer.isPlaying()) {
            cancelPlayer.pause();
            cancelPlayer.seekTo(0);
        }
        cancelPlayer.start();
    }

    /**
     * An empty or null path does nothing. Otherwise callbacks needs at least two entries: index 0
     * is the start callback and index 1 the stop callback.
     */
    public void startRecording(ArrayList<TimestampHolder> callbacks, String path) {
        int streamType = getStreamType();
        if(!TextUtils.isEmpty(path)) {
            this.outputPath = path;
            this.startCallback = callbacks.get(0);
            this.stopCallback = callbacks.get(1);
            startPlayback(streamType);
        }
    }

    public void startPlayback(int streamType) {
        startFilePlayer(streamType, 0, false);
    }

    /**
     * Picks the voice-call stream for an online user and otherwise the given stream. It asks for
     * transient focus that lets other audio duck, and builds filePlayer only if focus is granted.
     * Listeners hear started for a fresh start, or resumed when fade is true. PreparedListener
     * seeks to currentPosition and starts playback once preparation is reported.
     */
    public void startFilePlayer(int streamType, final int currentPosition, final boolean fade) {
        // With no current user the given stream type is used.
        if(connectionState.getCurrentUser() != null && connectionState.getCurrentUser().isOnline()) {
            this.streamType = AudioManager.STREAM_VOICE_CALL;
        } else {
            this.streamType = streamType;
        }
        boolean successfullyRequested = audioManager.requestAudioFocus(focusListener, this.streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (successfullyRequested) {
            boolean prepareError = false;
            filePlayer = new MediaPlayer();
            try {
                filePlayer.reset();
                filePlayer.setAudioStreamType(streamType);

                // setDataSource has already taken the descriptor, so the stream is closed straight
                // after the call.
                FileInputStream fileInputStream = new FileInputStream(outputPath);
                filePlayer.setDataSource(fileInputStream.getFD());
                fileInputStream.close();

                if(!fade) {
                    notifyStarted();
                } else {
                    notifyResumed();
                }

                filePlayer.setOnPreparedListener(new PreparedListener(this, currentPosition));
                filePlayer.setOnCompletionListener(new FileCompletionListener(this));
                filePlayer.setOnErrorListener(new FileErrorListener(this));
                filePlayer.setOnInfoListener(new FileInfoListener(this));
                filePlayer.prepare();
            } catch (IOException e) {
                // Only an I/O failure deletes the file at outputPath; the other exceptions leave
                // the file in place.
                Log.e("Recorda", "prepare() failed");
                e.printStackTrace();
                deleteFile(outputPath);
                prepareError = true;
            } catch (IllegalStateException e) {
                Log.e("Recorda", "prepare() failed");
                e.printStackTrace();
                prepareError = true;
            } catch (IllegalArgumentException e) {
                Log.e("Recorda", "prepare() failed");
                e.printStackTrace();
                prepareError = true;
            } catch (SecurityException e) {
                Log.e("Recorda", "prepare() failed");
                e.printStackTrace();
                prepareError = true;
            }

            // On failure, listeners hear stopped, the stop callback runs and focus is given back.
            // On success, a wake lock is held until notifyStopped releases it.
            if(prepareError) {
                // If we can't initialize the sound file...
                notifyStopped();
                if (stopCallback != null) stopCallback.onChanged();
                audioManager.abandonAudioFocus(this.focusListener);
            } else {
                acquireWakeLock();
            }
        }
    }

    /**
     * Deletes only when the path is non-empty and the file exists. The outcome is logged only when
     * the hockeyEnabled flag is set.
     */
    private void deleteFile(String path) {
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if(file.exists()) {
                if(!file.delete()) {
                    if(CordApplication.hockeyEnabled) {
                        Log.e("AudioPlayerController", "Could not delete file..." + path + " weird..");
                    }
                } else {
                    if(CordApplication.hockeyEnabled) {
                        Log.i("AudioPlayerController", "deleting corrupted file..." + path);
                    }
                }
            }
        }
    }

    public void stopRecording() {
        this.stopPlayback(false);
    }

    /**
     * Pauses a playing file, gives up focus and discards the file player. setStreamType passes
     * queueNext as true before a restart, so the stop notifications and the stop callback are
     * skipped then.
     */
    public void stopPlayback(boolean queueNext) {
        // If we're playing a file...
        try {
            if (filePlayer != null && filePlayer.isPlaying()) {
                filePlayer.pause();
            }
        } catch(IllegalStateException ise) {
            ise.printStackTrace();
        }

        audioManager.abandonAudioFocus(this.focusListener);
        resetFilePlayer();

        if(!queueNext) {
            notifyStopped();
            if (stopCallback != null) stopCallback.onChanged();
        }
    }

    public void releaseWakeLock() {
        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * A new lock is taken only when none is held. From Lollipop on, a proximity lock turns the
     * screen off while the phone is held near the face; older versions take a partial lock that
     * keeps the CPU running.
     */
    private void acquireWakeLock() {
        if(wakeLock == null || !wakeLock.isHeld()) {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "shit");
                wakeLock.acquire();
            } else {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "shit");
                wakeLock.acquire();
            }
        }
    }

    public void resetFilePlayer() {
        if (filePlayer != null) {
            filePlayer.reset();
            filePlayer.release();
            filePlayer = null;
        }
    }

    public void addListener(PlayerCallbacks listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayerCallbacks listener) {
        listeners.remove(listener);
    }

    private void notifyPaused() {
        for(PlayerCallbacks callbacks : listeners) {
            callbacks.onPlaybackPaused();
        }
    }

    private void notifyResumed() {
        for(PlayerCallbacks callbacks : listeners) {
            callbacks.onPlaybackResumed();
        }
    }

    private void notifyStarted() {
        for(PlayerCallbacks callbacks : listeners) {
            callbacks.onPlaybackStarted();
        }
    }

    /**
     * The wake lock is released before listeners are told, so each stop that notifies also lets
     * the device sleep.
     */
    final void notifyStopped() {
        releaseWakeLock();
        for(PlayerCallbacks callbacks : listeners) {
            callbacks.onPlaybackStopped();
        }
    }

    /**
     * PlayCompletionListener calls this with the position and index saved by playRecordSound.
     */
    final void notifyPlayProgress(final long playPosition, int index) {
        for(PlayerCallbacks callbacks : listeners) {
            callbacks.onPlaybackProgress(playPosition, index);
        }
    }
}
