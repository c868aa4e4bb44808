/*
 * Base for background diff tasks. The execute parameters are the lists to compare, and they are
 * passed to computeDiff off the main thread; here computeDiff yields null, so subclasses supply
 * the real diff.
 */
package welbebex.cord.ui;

import android.os.AsyncTask;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

public class BaseDiffTask extends AsyncTask {

	public ArrayList<String> pendingIds = new ArrayList<>();
	/**
	 * Set when cancelling this task fails, so that its result is dropped once it finishes.
	 */
	public boolean superseded = false;
	public ArrayList<UserData>[] lists;
	public long startTimeMillis;

	@SuppressWarnings("ConstantConditions")
	@Override
	protected Object doInBackground(Object[] objects) {
		return computeDiff((ArrayList[]) objects);
	}

	protected ArrayList<ResultListener> computeDiff(ArrayList<UserData>... lists) {
		return null;
	}

}
