package com.ads.agile.AgileCrashAnalytic.utils;

/**
 * A custom Exception class that will be thrown by  the Agile Crash Reporter when 
 * an error occurs or an critical problem.
 */
public class AgileCrashReporterException extends RuntimeException {

	/**
	 * Fixed so serialized instances stay readable across builds.
	 */
	public static final long serialVersionUID = 1L;

	/** Construct a new crash reporter exception. */
	public AgileCrashReporterException() {
	}

	/**
	 * Construct a new crash reporter exception with the given message.
	 * 
	 * @param detailMessage
	 *            the detail message for the exception
	 */
	public AgileCrashReporterException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Construct a new crash reporter exception with the given message and cause.
	 * 
	 * @param detailMessage
	 *            the detail message for the exception
	 * @param throwable
	 *            the cause for the exception
	 */
	public AgileCrashReporterException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Construct a new crash reporter exception with the given cause.
	 * 
	 * @param throwable
	 *            the cause for the exception
	 */
	public AgileCrashReporterException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Returns only the message, without the class name, so it is null when built with no message.
	 * With only a cause, the message is the cause's toString().
	 */
	@Override
	public String toString() {
		return getMessage();
	}
}
