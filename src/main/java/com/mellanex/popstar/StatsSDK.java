package com.mellanex.popstar;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * Play-session statistics: a session runs from onResume to onPause, and its length is logged.
 */
public class StatsSDK {
	private static final String TAG = "StatsSDK";
	private static long mResumeTime;

	public static void onResume(Context context) {
		mResumeTime = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		long seconds = (SystemClock.elapsedRealtime() - mResumeTime) / 1000;
		Log.i(TAG, context.getClass().getSimpleName() + " session lasted " + seconds + " s");
	}
}
