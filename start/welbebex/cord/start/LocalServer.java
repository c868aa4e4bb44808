/*
 * start() returns the server that reset() then empties. Both run in onSetupApplicationState, ahead
 * of the Application.
 */
package welbebex.cord.start;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import welbebex.server.CordServer;

/**
 * Host set-up of the phone app before its Application is created: the replacement of the REST server
 * runs on 127.0.0.1 (R.string.url_prefix points at it), empty for each run.
 */
public class LocalServer implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        CordServer.start().reset();
    }
}
