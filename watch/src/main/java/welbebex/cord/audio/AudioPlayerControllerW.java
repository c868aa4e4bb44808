/*
 * Receives voice messages sent from the handheld, caches them on the watch and plays them. The
 * constructor subscribes to handheld data events and prepares a short start-effect sound. Each
 * changed item at "/wearPlayback/audioData" has its audio asset loaded into bytes, which are then
 * either written to the cache and played at once or only cached. Playback prepares a fresh
 * MediaPlayer asynchronously, starts it when ready and sends the handheld a read notice. Caching
 * alone also prunes old files, and immediatePlaybackCallback links playStartEffect to the effect
 * player's completion listener.
 */
package welbebex.cord.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;

import welbebex.cord.CordWearApplication;
import welbebex.cord.R;
import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.dependencyManager.DependencyBaseInterface;
import welbebex.cord.handheld.HandheldController;
import welbebex.cord.util.BitmapUtilsW;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class AudioPlayerControllerW implements DependencyBaseInterface{

    /**
     * 44100 samples per second at 2 bytes each gives 88200 bytes per second per channel.
     */
    public static int SAMPLING_RATE = 44100;
    public static int BYTES_PER_SAMPLE = 2;

    private MediaPlayer playEffectMediaPlayer;
    /**
     * Set by playStartEffect and fired when the effect sound ends; null means nothing runs at the
     * end.
     */
    private BasicCallbackW immediatePlaybackCallback;
    private Context context;
    private final HandheldController handheldController;
    private Thread playbackThread;

    public AudioPlayerControllerW(Context context) {
        this.context = context;
        // The handheld controller must already be registered under this key, since the constructor
        // subscribes to it at once.
        this.handheldController = (HandheldController) CordWearApplication.getControllerAtKey("handheldController");
        handheldController.addListener(controllerListener);
        // One effect player is created and reused; each start replays the same sound.
        playEffectMediaPlayer = MediaPlayer.create(context, R.raw.cord_play_mono);
        playEffectMediaPlayer.setVolume(1.0f, 1.0f);
        playEffectMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(AudioPlayerControllerW.this.immediatePlaybackCallback != null) {
                    AudioPlayerControllerW.this.immediatePlaybackCallback.fire();
                }
            }
        });
    }


    private HandheldController.HandheldControllerListener controllerListener = new HandheldController.HandheldControllerListener() {

        @Override
        public void onDataChanged(List<DataEvent> dataEvents) {
            for (DataEvent dataEvent : dataEvents){
                DataItem dataItem = dataEvent.getDataItem();
                // compareTo returning 0 means the path matches exactly.
                if (dataItem.getUri().getPath().compareTo("/wearPlayback/audioData") == 0) {
                    Log.d("wearplayback","received datamap in onDataChanged: " + System.currentTimeMillis());
                    // Type 1 is DataEvent.TYPE_CHANGED, so deleted items are skipped.
                    if(dataEvent.getType() == 1){
                        DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();
                        final Asset audioAsset = dataMap.getAsset("AUDIO_DATA");
                        final String guid = dataMap.getString("guid");
                        final String messageId = dataMap.getString("messageId");
                        final String fromUserId = dataMap.getString("fromUserId");
                        final boolean playImmediately = dataMap.getBoolean("playImmediately");
                        // The bytes arrive later through fire(byte[]), so the map's fields are
                        // first copied into finals the callback can capture.
                        BitmapUtilsW.loadByteArrayFromAsset(audioAsset, new BasicCallbackW() {
                            @Override
                            public void fire(byte[] audioAssetBytes) {
                                if(playImmediately) {
                                    AudioPlayerControllerW.this.playMessage(audioAssetBytes, guid, messageId, fromUserId);
                                } else {
                                    AudioPlayerControllerW.this.storeFileOnWatch(audioAssetBytes, guid);
                                }
                            }
                        });
                    }
                }
            }
        }
    };


    public void playStartEffect() {
        // Clears any earlier callback so a plain effect does not re-fire the last one set.
        immediatePlaybackCallback = null;
        playEffectMediaPlayer.start();
    }

    public void playStartEffect(BasicCallbackW immediatePlaybackCallback) {
        this.immediatePlaybackCallback = immediatePlaybackCallback;
        playEffectMediaPlayer.start();
    }

    public void storeFileOnWatch(byte[] audioFileBytes, String guid) {
        try {
            Log.d("wearplayback", "storing file on watch, not playing... ");
            // The name is fixed by guid, so a resent message overwrites its earlier file.
            String filename = "msg_" + guid;

            // Create a file in the cache directory and write the bytes
            File file = new File(context.getCacheDir(), filename);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(audioFileBytes);
            bos.flush();
            bos.close();

            /********* DELETE STALE FILES *********/
            File[] files = context.getCacheDir().listFiles();
            int numFiles = files.length;
            // if there are too many files, delete the oldest ones
            if(numFiles >= 15) {
                Arrays.sort(files,new Comparator<File>(){
                    public int compare(File f1,File f2) {
                        // Comparing f2 against f1 sorts newest first by modification time.
                        return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
                    }
                });
                // we want to keep the last 10 files
                for(int i=10; i<files.length; i++) {
                    if(!files[i].delete()) {
                        Log.e("wearp", "Failed to delete file " + files[i].getAbsolutePath());
                    } else {
                        Log.d("wearp","deleting file... " + files[i].getAbsolutePath());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same prepare and start flow as the byte-array overload, but plays a file that
     * already exists without writing anything.
     */
    public void playMessage(File file, final String guid, final String messageId, final String fromUserId) {
        try {
            final MediaPlayer messagePlayer = new MediaPlayer();
            messagePlayer.setVolume(1.0f, 1.0f);
            messagePlayer.setDataSource(context, Uri.fromFile(file));

            // Start time is kept only to log how long preparation took.
            final long startTime = System.currentTimeMillis();
            messagePlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared( MediaPlayer mp ) {
                    long endTime = System.currentTimeMillis();
                    Log.d("wearplayback", "prepared!: prep took " + String.valueOf(endTime - startTime) + "ms.");
                    mp.start();
                    // The read notice goes out only once preparation succeeds and playback
                    // actually starts.
                    AudioPlayerControllerW.this.markMessageReadFromWear(messageId, fromUserId, guid);
                }
            });
            messagePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each message gets its own player, which is reset and released when its
                    // playback completes.
                    mp.reset();
                    mp.release();
                }
            });
            messagePlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void markMessageReadFromWear(String messageId, String fromUserId, String guid) {
        // For example messageId "m1", fromUserId "u2" and guid "g3" give "m1:::u2:::g3", sent as
        // default-charset bytes under "mark_message_read_request".
        String stringMessage = messageId + ":::" + fromUserId + ":::" + guid;
        handheldController.sendMessageToHandheld("mark_message_read_request", stringMessage.getBytes());
    }

    /**
     * Writes the bytes to the cache file "msg_" + guid before playing them, so a played message
     * also stays on the watch.
     */
    public void playMessage(byte[] audioFileBytes, final String guid, final String messageId, final String fromUserId) {
        try {
            String filename = "msg_" + guid;

            // Create a file in the cache directory and write the bytes
            File file = new File(context.getCacheDir(), filename);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(audioFileBytes);
            bos.flush();
            bos.close();

            final MediaPlayer messagePlayer = new MediaPlayer();
            messagePlayer.setVolume(1.0f, 1.0f);
            messagePlayer.setDataSource(context, Uri.fromFile(file));

            final long startTime = System.currentTimeMillis();
            messagePlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared( MediaPlayer mp ) {
                    long endTime = System.currentTimeMillis();
                    Log.d("wearplayback", "prepared!: prep took " + String.valueOf(endTime - startTime) + "ms.");
                    mp.start();
                    AudioPlayerControllerW.this.markMessageReadFromWear(messageId, fromUserId, guid);
                }
            });
            // prepareAsync returns at once; onPrepared runs later and starts playback.
            messagePlayer.prepareAsync();
            messagePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                }
            });


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
