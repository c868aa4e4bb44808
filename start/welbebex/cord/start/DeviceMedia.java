package welbebex.cord.start;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host set-up before each program's Application is created: Robolectric's media player plays
 * every data source, as the device's player would (one second long, prepared at once).
 */
public class DeviceMedia implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
