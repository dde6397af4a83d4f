/*
 * Records uncaught exceptions for an Activity as a crash event, then passes them on to the default
 * handler that existed when this object was built. The constructor casts the activity to
 * FragmentActivity, so any other Activity throws ClassCastException there.
 */
package com.ads.agile.AgileCrashAnalytic.utils;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ads.agile.AgileLog;
import com.ads.agile.AgileTransaction;

public class AgileCrashReporterExceptionHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = AgileCrashReporterExceptionHandler.class.getSimpleName();
	/**
	 * Read during construction, before this instance can be installed, so it keeps the earlier
	 * handler rather than pointing back at this one.
	 */
	public Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	public Activity activity;
	public AgileTransaction transaction;
	public AgileLog log;

	public AgileCrashReporterExceptionHandler(final Activity activity) {
		this.activity = activity;
		transaction = new AgileTransaction(this.activity, (FragmentActivity) this.activity, "event_transaction");
		log = new AgileLog(this.activity, (FragmentActivity) this.activity, transaction);
	}

	/** Records the crash as an event, then hands the exception to the previous default handler. */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Log.d(TAG, "Log Message  =" + throwable.getLocalizedMessage());
		// Set before trackEvent so the crash message is in place when the event is tracked.
		AgileLog.set("param_crash_details", throwable.getLocalizedMessage());
		log.trackEvent("event_crash");
		// Delegating last lets the previous handler finish the crash once the event is tracked.
		defaultHandler.uncaughtException(thread, throwable);

	}
}
