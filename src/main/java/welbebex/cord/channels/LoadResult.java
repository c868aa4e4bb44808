/*
 * Output of a load diff: adapter notify actions, the new rows, and positions for controller
 * notices.
 */
package welbebex.cord.channels;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.messaging.SyncMessage;

import java.util.ArrayList;

public class LoadResult {
    ArrayList<ResultListener> actions;
    ArrayList<SyncMessage> items;
    ArrayList<Integer> positions;
}
