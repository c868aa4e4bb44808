/*
 * Holds one shared error message string and writes API request errors to the Android log only when
 * CordApplication.hockeyEnabled is set.
 */
package welbebex.cord.api;

import android.util.Log;

import welbebex.cord.CordApplication;

public class ApiErrorLog {

	private static String errorMessage;

	public static final Object lock = new Object();

	public static void logError(String text) {
		if (!CordApplication.hockeyEnabled)
			return;
		Log.e("CordApiRequestError", text);
	}
	
	public static String getErrorMessage() {
		return errorMessage;
	}
	
	public static void setErrorMessage(String error) {
		errorMessage = error;
	}
}
